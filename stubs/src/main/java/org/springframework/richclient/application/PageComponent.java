// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

import javax.swing.Icon;
import javax.swing.JComponent;

/** A part of a page: a view or an editor. */
public interface PageComponent {
    String getId();

    String getDisplayName();

    Icon getIcon();

    JComponent getControl();

    void componentOpened();

    void componentClosed();

    void componentFocusGained();

    void componentFocusLost();

    void dispose();
}
