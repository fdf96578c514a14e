// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.text;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Selects the whole text when the component gains the focus. */
public class SelectAllFocusListener extends FocusAdapter {
    private final JTextComponent textComponent;

    public SelectAllFocusListener(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    public void focusGained(FocusEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textComponent.selectAll();
            }
        });
    }
}
