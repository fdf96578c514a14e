// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.factory;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/** Creates plain Swing buttons. */
public class DefaultButtonFactory implements ButtonFactory {
    public AbstractButton createButton() {
        return new JButton();
    }
}
