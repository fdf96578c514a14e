// Stand-in for the commercial JIDE class com.jidesoft.wizard.LeftPane (not served): the base of the
// panels a wizard shows at the left of its pages.
package com.jidesoft.wizard;

import javax.swing.JPanel;

public class LeftPane extends JPanel {

    public LeftPane() {
        super();
    }
}
