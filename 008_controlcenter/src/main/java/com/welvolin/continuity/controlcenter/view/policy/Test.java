/*
 * Panel showing one title label with the text "text" in the third column of a three-column form
 * layout. The first two default-width columns stay empty, and the third takes any extra width.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Test extends JPanel {
    public Test() {
        initComponents();
    }

    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        title1 = compFactory.createTitle("text");

        // ======== this ========
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout("default, default, default:grow", "fill:default:grow"));
        add(title1, cc.xy(3, 1));
    }

    private JLabel title1;
}
