// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.docking.jide;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.config.ApplicationLifecycleAdvisor;
import org.springframework.richclient.application.statusbar.StatusBar;

/** Lifecycle advisor that opens windows from the window factory service. */
public class JideApplicationLifecycleAdvisor extends ApplicationLifecycleAdvisor {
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
