package com.welvolin.continuity.agent.ui.selection;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The content of the dialog that adds a preset filter: the file name pattern, typed in one text field (the dialog
 * validates it as it changes).
 */
public class AddPresetFilterPanel extends JPanel {

    private final JTextField textField = new JTextField(30);

    public AddPresetFilterPanel() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(textField, BorderLayout.NORTH);
    }

    public JTextField getTextField() {
        return textField;
    }
}
