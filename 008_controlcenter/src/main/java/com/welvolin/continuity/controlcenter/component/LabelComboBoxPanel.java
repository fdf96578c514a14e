/*
 * Lays out a mnemonic label above a combo box that fills the rest of the panel; pressing the
 * mnemonic moves focus to the combo box.
 */
package com.welvolin.continuity.controlcenter.component;

import com.jidesoft.combobox.ListComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelComboBoxPanel extends JPanel
{

	private static final long serialVersionUID = -3645770985586608769L;

	ListComboBox comboxBox;
	JLabel label;

	public LabelComboBoxPanel(String label, char mnemonic, Object[] values)
	{
		this.label = new JLabel(label);

		comboxBox = new ListComboBox(values);
		// The first value starts selected, so values needs at least one element or this throws
		// ArrayIndexOutOfBoundsException.
		comboxBox.setSelectedItem(values[0]);

		this.label.setLabelFor(comboxBox);
		this.label.setDisplayedMnemonic(mnemonic);
		
		this.setLayout(new BorderLayout(2,2));
		
		this.add(this.label, BorderLayout.PAGE_START);
		this.add(comboxBox, BorderLayout.CENTER);
	}

}
