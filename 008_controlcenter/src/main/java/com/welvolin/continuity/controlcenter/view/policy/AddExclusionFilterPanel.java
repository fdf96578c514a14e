package com.welvolin.continuity.controlcenter.view.policy;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The content of its dialog: one field for the name of an exclusion.
 */
@SuppressWarnings("serial")
public class AddExclusionFilterPanel extends JPanel {

    private final JTextField textField = new JTextField(30);

    public AddExclusionFilterPanel() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(textField, BorderLayout.NORTH);
    }

    public JTextField getExclusionNameTextField() {
        return textField;
    }
}
