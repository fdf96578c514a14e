/*
 * Lays out a label above a text field; the label's mnemonic focuses the field, and width sets the
 * field's preferred size in columns, not pixels.
 */
package com.welvolin.continuity.controlcenter.component;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabelTextPanel extends JPanel
{
	private static final long serialVersionUID = 6790318290462409874L;

	private JTextField textField;

	private JLabel label;

	public LabelTextPanel(String label, char mnemonic, int width)
	{
		this.label = new JLabel(label);

		this.textField = new JTextField(width);

		this.label.setLabelFor(textField);
		this.label.setDisplayedMnemonic(mnemonic);

		this.setLayout(new BorderLayout(2, 2));

		this.add(this.label, BorderLayout.PAGE_START);
		this.add(textField, BorderLayout.CENTER);

	}

}
