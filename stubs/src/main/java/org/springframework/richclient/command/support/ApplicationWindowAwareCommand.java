// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.support;

import javax.swing.JFrame;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.command.ActionCommand;

/** An action command that knows the window it acts in (the active window). */
public abstract class ApplicationWindowAwareCommand extends ActionCommand {
    protected ApplicationWindowAwareCommand() {
    }

    protected ApplicationWindowAwareCommand(String commandId) {
        super(commandId);
    }

    public ApplicationWindow getApplicationWindow() {
        return Application.isLoaded() ? Application.instance().getActiveWindow() : null;
    }

    protected JFrame getParentWindowControl() {
        ApplicationWindow w = getApplicationWindow();
        return w == null ? null : w.getControl();
    }
}
