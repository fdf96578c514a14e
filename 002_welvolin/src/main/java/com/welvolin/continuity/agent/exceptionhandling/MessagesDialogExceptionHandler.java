package com.welvolin.continuity.agent.exceptionhandling;

import com.welvolin.continuity.agent.ui.AlertConsolePanel;
import com.welvolin.continuity.agent.util.UIUtils;

import java.awt.Window;

import org.apache.log4j.Logger;

/**
 * Logs an exception and shows it to the user in the alert console dialog.
 */
public class MessagesDialogExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger log = Logger.getLogger(MessagesDialogExceptionHandler.class);

    public void uncaughtException(Thread thread, Throwable throwable) {
        log.error("Uncaught exception in thread " + thread.getName(), throwable);
        notifyUserAboutException(thread, throwable);
    }

    /**
     * Shows the dialog on the event dispatch thread, without logging, and returns once the user has
     * closed it (a caller such as setup's server task goes on only then).
     */
    public void notifyUserAboutException(Thread thread, final Throwable throwable) {
        Runnable show = new Runnable() {
            public void run() {
                Window owner = null;
                for (Window window : Window.getWindows()) {
                    if (window.isActive()) {
                        owner = window;
                    }
                }
                AlertConsolePanel.showError(owner, throwable);
            }
        };
        try {
            UIUtils.invokeAndWaitIfNecessary(show);
        } catch (Exception e) {
            log.error("Unable to show the exception", e);
        }
    }
}
