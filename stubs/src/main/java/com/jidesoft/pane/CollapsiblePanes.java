// Stand-in for the commercial JIDE class com.jidesoft.pane.CollapsiblePanes (not served): a panel
// stacking CollapsiblePanes from top to bottom.
package com.jidesoft.pane;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {

    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    /** Adds the space below the last pane, so the panes keep their heights at the top. */
    public void addExpansion() {
        add(Box.createVerticalGlue());
    }
}
