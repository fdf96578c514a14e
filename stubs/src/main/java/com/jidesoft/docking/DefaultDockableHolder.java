// Stand-in for the commercial JIDE Docking class com.jidesoft.docking.DefaultDockableHolder (not
// served): the main frame that holds the application's dockable views; here a plain JFrame.
package com.jidesoft.docking;

import javax.swing.JFrame;

public class DefaultDockableHolder extends JFrame {

    public DefaultDockableHolder() {
        super();
    }

    public DefaultDockableHolder(String title) {
        super(title);
    }
}
