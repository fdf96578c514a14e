/*
 * Extends the JIDE window factory so that, when the maximizeOnStartup flag is set, each window it
 * creates has its docking manager start in the maximized frame state.
 */
package com.welvolin.continuity.controlcenter.jide;

import java.awt.Frame;

import org.springframework.richclient.application.ApplicationWindow;
import org.springframework.richclient.application.docking.jide.JideApplicationWindow;
import org.springframework.richclient.application.docking.jide.JideApplicationWindowFactory;

public class ControlCenterApplicationWindowFactory extends JideApplicationWindowFactory {

    /**
     * Defaults to false, so windows open at their normal size unless the setter is called with
     * true.
     */
    private boolean maximizeOnStartup;

    public void setMaximizeOnStartup(boolean maximiseOnStartup) {
        this.maximizeOnStartup = maximiseOnStartup;
    }

    public ApplicationWindow createApplicationWindow() {
        // The cast relies on the parent factory producing a JideApplicationWindow.
        JideApplicationWindow window = (JideApplicationWindow) super.createApplicationWindow();
        if (maximizeOnStartup) {
            window.getDockingManager().setInitState(Frame.MAXIMIZED_BOTH);
        }

        return window;
    }
}
