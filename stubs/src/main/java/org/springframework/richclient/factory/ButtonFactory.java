// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.factory;

import javax.swing.AbstractButton;

/** Creates the buttons of commands. */
public interface ButtonFactory {
    AbstractButton createButton();
}
