// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide;

import org.springframework.richclient.application.ApplicationWindow;

/** Creates the application windows. */
public class JideApplicationWindowFactory {
    public ApplicationWindow createApplicationWindow() {
        return new JideApplicationWindow();
    }
}
