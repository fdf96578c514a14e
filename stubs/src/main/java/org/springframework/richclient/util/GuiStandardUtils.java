// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.util;

import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/** Standard looks for components. */
public class GuiStandardUtils {
    /** Makes a text component look like a label: not editable, no border, label background. */
    public static JTextComponent textComponentAsLabel(JTextComponent textComponent) {
        textComponent.setEditable(false);
        textComponent.setOpaque(false);
        textComponent.setBorder(null);
        textComponent.setBackground(UIManager.getColor("Label.background"));
        textComponent.setFont(UIManager.getFont("Label.font"));
        return textComponent;
    }
}
