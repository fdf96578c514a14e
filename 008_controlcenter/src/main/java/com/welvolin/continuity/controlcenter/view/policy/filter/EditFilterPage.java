/*
 * Builds the form for editing one filter: a name field, a composition field with a borderless
 * table beneath it, Add and Remove buttons beside them, and a multiline description label. Each
 * component is created lazily by its getter, and the constructor's initialize call triggers every
 * getter once and places the result with GridBagLayout. The public getters hand out those same
 * instances, so the wizard can attach listeners to the buttons. load must receive a non-null
 * FilterCombo, which it keeps while the composition field is cleared. Every change to the name
 * field's text goes to one inner listener.
 */
package com.welvolin.continuity.controlcenter.view.policy.filter;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditFilterPage extends JPanel {

	/**
	 * Each component field stays null until its getter first runs, and from then on the getter
	 * returns that same instance.
	 */
	private JLabel lblFilterName = null;
	private JTextField txtFilterName = null;
	private JLabel lblComposition = null;
	private JTextField txtComposition = null;
	private JScrollPane scrlCompositions = null;
	private JTable tblCompositions = null;
	private JButton btnAdd = null;
	private JButton btnRemove = null;
	private MultilineLabel lblDescription = null;
	/**
	 * Set only by load, so it is null until the first successful load and non-null after it.
	 */
	private FilterCombo filterCombo = null;
	
	
	
	public EditFilterPage() {
		super();
		initialize();
	}



	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The description row spans four columns and is the only constraint here with horizontal
		// weight, so all surplus width goes to the columns it covers.
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.weighty = 0.0D;
		gridBagConstraints7.insets = new Insets(10, 5, 10, 0);
		gridBagConstraints7.gridwidth = 4;
		gridBagConstraints7.weightx = 1.0D;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints6.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints6.weightx = 0.0D;
		gridBagConstraints6.gridy = 3;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints5.gridy = 2;
		// This is the only non-zero vertical weight, so extra height goes to row 3, but fill NONE
		// keeps the table at 80 by 110, pinned to the top left of its cell.
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.NONE;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.weightx = 0.0D;
		gridBagConstraints4.weighty = 1.0D;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints4.gridx = 1;
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		// Fills its cell horizontally, so the composition field takes the full width of column 1,
		// which it shares with the table below.
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.weightx = 0.0D;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 5);
		gridBagConstraints3.gridx = 1;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.insets = new Insets(0, 10, 0, 5);
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.gridy = 2;
		lblComposition = new JLabel();
		lblComposition.setText(ViewUtil
				.getMessage("editFilterPage.composition"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.weightx = 0.0D;
		// The name field spans columns 1 and 2, so it reaches across the button column.
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.gridx = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridy = 1;
		lblFilterName = new JLabel();
		lblFilterName.setText(ViewUtil.getMessage("editFilterPage.filter.name"));
		this.setLayout(new GridBagLayout());
		// Initial size only; a parent with a layout manager replaces it.
		this.setSize(431, 299);

		// Each getter call here is the first one, so it creates and configures its component
		// before the component is added.
		this.add(lblFilterName, gridBagConstraints);
		this.add(getTxtFilterName(), gridBagConstraints1);
		this.add(lblComposition, gridBagConstraints2);
		this.add(getTxtComposition(), gridBagConstraints3);
		this.add(getScrlCompositions(), gridBagConstraints4);
		this.add(getBtnAdd(), gridBagConstraints5);
		this.add(getBtnRemove(), gridBagConstraints6);
		this.add(getLblDescription(), gridBagConstraints7);
	}

	/**
	 * This method initializes txtFilterName
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTxtFilterName() {
		if (txtFilterName == null) {
			txtFilterName = new JTextField();
			// The listener is attached only when the field is created, so calling this getter
			// again never adds a second listener.
			txtFilterName.getDocument().addDocumentListener(new FilterNameDocumentListener());
		}
		return txtFilterName;
	}

	/**
	 * This method initializes txtComposition
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getTxtComposition() {
		if (txtComposition == null) {
			txtComposition = new JTextField();
		}
		return txtComposition;
	}

	/**
	 * This method initializes scrlCompositions
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrlCompositions() {
		if (scrlCompositions == null) {
			scrlCompositions = new JScrollPane();
			// Equal preferred and minimum sizes stop GridBagLayout from shrinking the table area
			// when the panel is smaller than its preferred layout.
			scrlCompositions.setPreferredSize(new Dimension(80, 110));
			scrlCompositions.setMinimumSize(new Dimension(80, 110));
			scrlCompositions.setViewportView(getTblCompositions());
			// Paints the empty viewport area below the last row white.
			scrlCompositions.getViewport().setBackground(Color.white);
		}
		return scrlCompositions;
	}

	/**
	 * This method initializes tblCompositions
	 * 
	 * @return javax.swing.JTable
	 */
	public JTable getTblCompositions() {
		if (tblCompositions == null) {
			tblCompositions = new JTable();
			tblCompositions.setShowGrid(false);
			// A zero-size preferred dimension collapses the column header, so the rows start at
			// the top of the scroll pane.
			tblCompositions.getTableHeader().setPreferredSize(new Dimension());
		}
		return tblCompositions;
	}

	/**
	 * This method initializes btnAdd
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setText(ViewUtil
					.getMessage("editFilterPage.presetFilterPanel.add"));
		}
		return btnAdd;
	}

	/**
	 * This method initializes btnRemove
	 * 
	 * @return javax.swing.JButton
	 */
	public JButton getBtnRemove() {
		if (btnRemove == null) {
			btnRemove = new JButton();
			btnRemove.setText(ViewUtil.getMessage("editFilterPage.remove"));
		}
		return btnRemove;
	}
	
	
	
	/**
	 * This method initializes lblDescription
	 *
	 * @return com.jidesoft.swing.MultilineLabel
	 */
	private MultilineLabel getLblDescription() {
		if (lblDescription == null) {
			lblDescription = new MultilineLabel();
			lblDescription.setText("Phasellus vulputate neque id felis. Curabitur quam. Sed tellus. Suspendisse eleifend. Vivamus mollis arcu vel magna.");
		}
		return lblDescription;
	}

	
	
	/**
	 * Load the UI data from the provided FilterCombo.
	 * @param filterCombo - the FilterCombo to be modified
	 * @throws IllegalArgumentException if the argument is null
	 */
	public void load(FilterCombo filterCombo){
		// Null is rejected before any state changes, so a failed call leaves the previous filter
		// and the field text as they were.
		if (filterCombo == null){
			throw new IllegalArgumentException("FilterCombo [filterCombo] argument cannot be null");
		}
		this.filterCombo = filterCombo;
		// Clears composition text left over from an earlier edit.
		this.getTxtComposition().setText("");
	}
	
	
	
	
	/**
	 * Sends insertions, removals and attribute changes on the name field's document to one shared
	 * handler.
	 */
	private class FilterNameDocumentListener implements DocumentListener{

		public void insertUpdate(DocumentEvent e) {
			updateFilter(e);
		}

		public void removeUpdate(DocumentEvent e) {
			updateFilter(e);			
		}

		public void changedUpdate(DocumentEvent e) {
			updateFilter(e);			
		}		
		
		
		private void updateFilter(DocumentEvent e){
		}
	}

	
	
}
