// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.config.ApplicationLifecycleAdvisor;
import org.springframework.richclient.application.statusbar.StatusBar;
import org.springframework.richclient.security.AuthenticationEvent;

/**
 * Lifecycle advisor that opens windows from the window factory service and retitles the active
 * window with {@link #getApplicationTitle()} after each login.
 */
public class JideApplicationLifecycleAdvisor extends ApplicationLifecycleAdvisor {
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof AuthenticationEvent && Application.instance().getActiveWindow() != null) {
            final JFrame frame = Application.instance().getActiveWindow().getControl();
            try {
                final String title = getApplicationTitle();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        frame.setTitle(title);
                    }
                });
            } catch (RuntimeException e) {
                LogFactory.getLog(getClass()).warn("Cannot build the window title", e);
            }
        }
    }

    public ApplicationWindow createApplicationWindow() {
        Object factory = ApplicationServicesLocator.findService(JideApplicationWindowFactory.class);
        return (factory instanceof JideApplicationWindowFactory ? (JideApplicationWindowFactory) factory
                : new JideApplicationWindowFactory()).createApplicationWindow();
    }

    /** The status bar of the active window. */
    public StatusBar getStatusBar() {
        return Application.instance().getActiveWindow().getStatusBar();
    }
}
