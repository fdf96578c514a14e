// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

import javax.swing.JComponent;

/** The content of a window: views and the editors' workspace. */
public interface ApplicationPage {
    String getId();

    ApplicationWindow getWindow();

    JComponent getControl();

    void openEditor(Object editorInput);

    boolean closeAllEditors();

    PageComponent getActiveComponent();

    void addPageComponentListener(PageComponentListener listener);

    void removePageComponentListener(PageComponentListener listener);

    void close();
}
