// Stand-in for the commercial JIDE Action Framework class com.jidesoft.action.DockableBarManager (not
// served): manages the command bars of a frame, including the frame's initial state.
package com.jidesoft.action;

import javax.swing.JFrame;

public class DockableBarManager {

    private final JFrame frame;

    public DockableBarManager(JFrame frame) {
        this.frame = frame;
    }

    /** The frame state (e.g. JFrame.MAXIMIZED_BOTH) the frame opens in. */
    public void setInitState(int state) {
        frame.setExtendedState(state);
    }
}
