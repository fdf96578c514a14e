// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.support;

import javax.swing.JFrame;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.command.ActionCommand;

/** An action command that knows the window it acts in (the active window by default). */
public abstract class ApplicationWindowAwareCommand extends ActionCommand {
    private ApplicationWindow window;

    protected ApplicationWindowAwareCommand() {
    }

    protected ApplicationWindowAwareCommand(String commandId) {
        super(commandId);
    }

    public void setApplicationWindow(ApplicationWindow window) {
        this.window = window;
    }

    public ApplicationWindow getApplicationWindow() {
        if (window == null && Application.isLoaded()) {
            return Application.instance().getActiveWindow();
        }
        return window;
    }

    protected JFrame getParentWindowControl() {
        ApplicationWindow w = getApplicationWindow();
        return w == null ? null : w.getControl();
    }
}
