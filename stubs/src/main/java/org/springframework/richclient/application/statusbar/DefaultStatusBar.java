// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.statusbar;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** A status bar showing one line of text. */
public class DefaultStatusBar implements StatusBar {
    private final JLabel label = new JLabel(" ");

    public DefaultStatusBar() {
        label.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
    }

    public void setMessage(String message) {
        show(message, UIManager.getColor("Label.foreground"));
    }

    public void setErrorMessage(String message) {
        show(message, Color.RED);
    }

    private void show(final String message, final Color color) {
        Runnable r = new Runnable() {
            public void run() {
                label.setForeground(color);
                label.setText(message == null || message.length() == 0 ? " " : message);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    public JComponent getControl() {
        return label;
    }
}
