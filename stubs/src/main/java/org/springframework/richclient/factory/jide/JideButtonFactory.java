// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.factory.jide;

import javax.swing.AbstractButton;

import com.jidesoft.swing.JideButton;

import org.springframework.richclient.factory.DefaultButtonFactory;

/** Creates JIDE buttons. */
public class JideButtonFactory extends DefaultButtonFactory {
    public AbstractButton createButton() {
        return new JideButton();
    }
}
