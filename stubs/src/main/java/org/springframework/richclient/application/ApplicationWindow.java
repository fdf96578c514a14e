// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

import javax.swing.JFrame;

import org.springframework.richclient.application.statusbar.StatusBar;
import org.springframework.richclient.command.CommandGroup;
import org.springframework.richclient.command.CommandManager;

/** A main window of the application. */
public interface ApplicationWindow {
    int getNumber();

    JFrame getControl();

    ApplicationPage getPage();

    CommandManager getCommandManager();

    CommandGroup getToolBar();

    StatusBar getStatusBar();

    void showPage(String pageId);

    boolean close();
}
