/*
 * Builds the panel that lists filters: a scrollable table on the left, Add, Change and Remove
 * buttons stacked beside it, a transparent filler, and a multiline description label. Components
 * are created lazily by their getters, and initialize triggers each getter once and places the
 * result with GridBagLayout. The public getters for the table and buttons return the instances
 * shown here, so the wizard can install the table model and attach the button actions.
 */
package com.welvolin.continuity.controlcenter.view.policy.filter;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FiltersPage extends JPanel {
	
	private JScrollPane scrlFilters = null;
	private JTable tblFilters = null;
	private JButton btnAdd = null;
	private JButton btnChange = null;
	private JButton btnRemove = null;
	private JPanel pnlFill = null; 	//generalized holder to pack components and hide grid properties
	private MultilineLabel lblDescription = null;
	
	
	
	public FiltersPage() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// The description spans three columns and fills its cell; with no position set, it keeps
		// GridBagLayout's default relative placement.
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.weighty = 0.0D;
		gridBagConstraints12.gridwidth = 3;
		gridBagConstraints12.insets = new Insets(10, 5, 10, 5);
		gridBagConstraints12.weightx = 0.0D;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		gridBagConstraints8.insets = new Insets(10, 5, 10, 0);
		gridBagConstraints8.gridy = 0;		
		// The filler is the only component with any weight, so it takes all surplus width and
		// height, and the table and buttons stay packed at the top left instead of being centered.
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 2;
		gridBagConstraints11.weightx = 1.0D;
		gridBagConstraints11.weighty = 1.0D;
		gridBagConstraints11.gridy = 5;
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 1;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints10.gridy = 3;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints9.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints9.gridy = 2;
		// Each button fills its cell horizontally, so all three take the width of column 1 and
		// line up at the width of the widest button.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(0, 5, 5, 5);
		gridBagConstraints5.gridy = 1;
		// The table spans rows 1 to 4, so it sits next to all three buttons plus one more row.
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.NONE;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.weightx = 0.0D;
		gridBagConstraints4.weighty = 0.0D;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints4.gridheight = 4;
		gridBagConstraints4.gridx = 0;
		this.setLayout(new GridBagLayout());
		// Initial size only; a parent with a layout manager replaces it.
		this.setSize(new Dimension(386, 255));
		this.add(getScrlCurrentFilters(), gridBagConstraints4);
		this.add(getBtnAdd(), gridBagConstraints5);
		this.add(getBtnChange(), gridBagConstraints9);
		this.add(getBtnRemove(), gridBagConstraints10);
		this.add(getPnlFill(), gridBagConstraints11);
		this.add(getLblDescription(), gridBagConstraints12);
	}


	/**
	 * This method initializes scrlFilters
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrlCurrentFilters() {
		if (scrlFilters == null) {
			scrlFilters = new JScrollPane();
			// Equal preferred and minimum sizes stop GridBagLayout from shrinking the table below
			// 280 by 150 when space runs short.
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
	public JTable getTblFilters() {
		// The wizard sets its model on this same instance, so whatever is set here is what the
		// scroll pane shows.
		if (tblFilters == null) {
			tblFilters = new JTable();			
		}
		return tblFilters;
	}


	/**
	 * This method initializes btnAdd
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setText(ViewUtil.getMessage("filterPage.presetFilterPanel.add"));
		}
		return btnAdd;
	}


	/**
	 * This method initializes btnChange
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getBtnChange() {
		if (btnChange == null) {
			btnChange = new JButton();
			btnChange.setText(ViewUtil.getMessage("filtersPage.change"));
		}
		return btnChange;
	}


	/**
	 * This method initializes btnRemove
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getBtnRemove() {
		if (btnRemove == null) {
			btnRemove = new JButton();
			btnRemove.setText(ViewUtil.getMessage("filtersPage.remove"));
		}
		return btnRemove;
	}
	
	
	

	/**
	 * This method initializes pnlFill
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlFill() {
		if (pnlFill == null) {
			pnlFill = new JPanel();
			// Not opaque, so the panel's own background shows through the empty filler area.
			pnlFill.setOpaque(false);
		}
		return pnlFill;
	}



	/**
	 * This method initializes lblDescription
	 *
	 * @return com.jidesoft.swing.MultilineLabel
	 */
	private MultilineLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new MultilineLabel();
			lblDescription.setText("Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Fusce ipsum sapien, laoreet sed, convallis non, commodo eu, dolor.");
		}
		return lblDescription;
	}

}
