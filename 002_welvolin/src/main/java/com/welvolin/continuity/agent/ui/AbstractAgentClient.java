/*
 * Panel base class supplying defaults that subclasses override: getOptions returns null, mayClose
 * returns true, and initialise and close do nothing.
 */
package com.welvolin.continuity.agent.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractAgentClient extends JPanel implements ContentPanelEnabler {

    public JComponent getOptions() {
        return null;
    }

    public void initialise() {
    }

    public boolean mayClose() {
        return true;
    }

    public void close() {
    }

}
