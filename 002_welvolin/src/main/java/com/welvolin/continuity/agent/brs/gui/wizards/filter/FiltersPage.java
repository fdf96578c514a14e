/*
 * Builds a panel with a description across the top, the filter table on the left and Add, Change
 * and Remove buttons stacked beside it. The table gets no model here and the buttons get no
 * listeners, so other code attaches those through the public getters.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FiltersPage extends JPanel
{
	private JScrollPane scrlFilters = null;
	private JTable tblFilters = null;
	private JButton btnAdd = null;
	private JButton btnChange = null;
	private JButton btnRemove = null;
	private JPanel pnlFill = null;
	private MultilineLabel lblDescription = null;

	/**
	 * This is the default constructor
	 */
	public FiltersPage()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// Description label: row 0, spanning all three columns and filling its cell, with 10-pixel
		// space above and below.
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints4.weighty = 0.0;
		gridBagConstraints4.gridwidth = 3;
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.insets = new Insets(10, 5, 10, 5);
		gridBagConstraints4.weightx = 0.0;
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridwidth = 1;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(10, 5, 10, 0);
		gridBagConstraints3.gridy = 0;
		// Empty filler at column 2, row 5 with both weights set to 1.0. It takes all spare width
		// and height, which keeps the table and buttons packed toward the top-left.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.gridy = 5;
		// Remove goes at column 1, row 3, and Add and Change below take rows 1 and 2. Each button
		// fills the column width, so all three share the widest button's width.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints1.gridy = 3;
		GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
		gridBagConstraints41.gridx = 1;
		gridBagConstraints41.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints41.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints41.gridy = 2;
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.gridx = 1;
		gridBagConstraints31.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints31.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints31.gridy = 1;
		// The scroll pane spans rows 1 to 4 at column 0, anchored top-left with no fill and zero
		// weight, so it keeps its preferred size as the panel grows.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.gridx = 0;
		// Only an initial size; a parent layout manager may resize the panel.
		this.setLayout(new GridBagLayout());
		this.setSize(new Dimension(386, 255));
		this.add(getScrlCurrentFilters(), gridBagConstraints);
		this.add(getBtnAdd(), gridBagConstraints31);
		this.add(getBtnChange(), gridBagConstraints41);
		this.add(getBtnRemove(), gridBagConstraints1);
		this.add(getPnlFill(), gridBagConstraints2);
		this.add(getLblDescription(), gridBagConstraints4);
	}

	/**
	 * This method initializes scrlFilters	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrlCurrentFilters()
	{
		if (scrlFilters == null)
		{
			scrlFilters = new JScrollPane();
			// Minimum equals preferred because GridBagLayout falls back to minimum sizes when
			// space runs short, so the table area stays 280 by 150 instead of collapsing.
			scrlFilters.setPreferredSize(new Dimension(280, 150));
			scrlFilters.setMinimumSize(new Dimension(280, 150));
			scrlFilters.setViewportView(getTblFilters());
		}
		return scrlFilters;
	}

	/**
	 * This method initializes tblFilters	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getTblFilters()
	{
		if (tblFilters == null)
		{
			// Starts with JTable's default empty model; the rows shown come from whatever model a
			// caller sets.
			tblFilters = new JTable();
		}
		return tblFilters;
	}

	/**
	 * This method initializes btnAdd	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getBtnAdd()
	{
		// Each getter creates its component on the first call and returns that same instance
		// afterwards, so initialize and outside callers share one object.
		if (btnAdd == null)
		{
			btnAdd = new JButton();
			btnAdd.setText("Add");
		}
		return btnAdd;
	}

	/**
	 * This method initializes btnChange	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getBtnChange()
	{
		if (btnChange == null)
		{
			btnChange = new JButton();
			btnChange.setText("Change");
		}
		return btnChange;
	}

	/**
	 * This method initializes btnRemove	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getBtnRemove()
	{
		if (btnRemove == null)
		{
			btnRemove = new JButton();
			btnRemove.setText("Remove");
		}
		return btnRemove;
	}

	/**
	 * This method initializes pnlFill	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlFill()
	{
		if (pnlFill == null)
		{
			pnlFill = new JPanel();
			// Non-opaque, so the parent's background shows through the filler.
			pnlFill.setOpaque(false);
		}
		return pnlFill;
	}

	/**
	 * This method initializes lblDescription	
	 * 	
	 * @return com.jidesoft.swing.MultilineLabel	
	 */
	private MultilineLabel getLblDescription()
	{
		if (lblDescription == null)
		{
			lblDescription = new MultilineLabel();
			lblDescription.setText("Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Fusce ipsum sapien, laoreet sed, convallis non, commodo eu, dolor.");
		}
		return lblDescription;
	}

}
