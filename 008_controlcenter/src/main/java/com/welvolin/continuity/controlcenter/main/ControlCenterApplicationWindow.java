package com.welvolin.continuity.controlcenter.main;

import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.docking.DefaultDockableHolder;

import javax.swing.JFrame;

import org.springframework.richclient.application.docking.jide.JideApplicationWindow;

/**
 * Custom ApplicationWindow
 */
public class ControlCenterApplicationWindow extends JideApplicationWindow {
    private boolean maximizeOnStartup;

    /**
     * {@inheritDoc}
     */
    public ControlCenterApplicationWindow(DefaultDockableHolder dockableHolder, int number) {
        super(dockableHolder, number);
    }

    /**
     * {@inheritDoc}
     */
    public ControlCenterApplicationWindow(DefaultDockableHolder dockableHolder) {
        super(dockableHolder);
    }

    /**
     * Retrieve flag that indicate Control Center should maximize on startup
     *
     * @return {@code true} if maximize on startup; otherwise {@code false}
     */
    public boolean isMaximizeOnStartup() {
        return maximizeOnStartup;
    }

    /**
     * Control if ControlCenter should Maximize on startup
     *
     * @param maximizeOnStartup flag
     */
    public void setMaximizeOnStartup(boolean maximizeOnStartup) {
        this.maximizeOnStartup = maximizeOnStartup;
    }

    /**
     * The cast requires the frame to be a DefaultDockableBarDockableHolder, but only when
     * maximizing on startup.
     */
    @Override
    protected void initWindowControl(JFrame windowControl) {
        // The maximized init state is set before the superclass initialises the window control.
        if (isMaximizeOnStartup()) {
            DefaultDockableBarDockableHolder root = (DefaultDockableBarDockableHolder) windowControl;
            root.getDockableBarManager().setInitState(JFrame.MAXIMIZED_BOTH);
        }

        super.initWindowControl(windowControl);
        // The layout is loaded explicitly through the superclass for the active page, because the
        // override below does nothing.
        super.loadLayoutData(getPage().getId());
    }

    /**
     * Left empty so that the layout is loaded only from initWindowControl. Calls made elsewhere
     * have no effect.
     */
    @Override
    public void loadLayoutData(String pageId) {
    }
}
