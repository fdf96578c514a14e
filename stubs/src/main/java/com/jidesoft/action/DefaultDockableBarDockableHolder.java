// Stand-in for the commercial JIDE Action Framework class
// com.jidesoft.action.DefaultDockableBarDockableHolder (not served): a DefaultDockableHolder frame
// that also holds command bars.
package com.jidesoft.action;

import com.jidesoft.docking.DefaultDockableHolder;

public class DefaultDockableBarDockableHolder extends DefaultDockableHolder {

    private final DockableBarManager dockableBarManager = new DockableBarManager(this);

    public DefaultDockableBarDockableHolder() {
        super();
    }

    public DefaultDockableBarDockableHolder(String title) {
        super(title);
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }
}
