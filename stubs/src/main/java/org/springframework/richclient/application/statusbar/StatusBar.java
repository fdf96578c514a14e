// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.statusbar;

import javax.swing.JComponent;

/** The message line at the bottom of a window. */
public interface StatusBar {
    void setMessage(String message);

    void setErrorMessage(String message);

    JComponent getControl();
}
