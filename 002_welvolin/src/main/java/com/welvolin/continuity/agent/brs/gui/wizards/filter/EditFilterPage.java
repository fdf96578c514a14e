/*
 * Builds a GridBag form for editing one filter. Row 1 holds a name field, row 2 a composition text
 * field with an Add button, and row 3 a headerless compositions table in a scroll pane with a
 * Remove button; a multiline description sits below. Widgets are created lazily by getters,
 * several of them public so outside code can attach table models and button listeners. load()
 * points the page at a FilterCombo and fills the name field; from then on, every edit to the name
 * field is written straight into that combo's FilterPL name by the inner document listener.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import com.welvolin.continuity.agent.ui.ViewUtil;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class EditFilterPage extends JPanel
{
	private JLabel lblFilterName = null;
	private JTextField txtFilterName = null;
	private JLabel lblComposition = null;
	private JTextField txtComposition = null;
	private JScrollPane scrlCompositions = null;
	private JTable tblCompositions = null;
	private JButton btnAdd = null;
	private JButton btnRemove = null;
	private MultilineLabel lblDescription = null;

	private FilterCombo filterCombo = null;

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Default public constructor.
	 */
	///////////////////////////////////////////////////////////////////////////
	public EditFilterPage()
	{
		super();
		// Every getter called here creates its widget, so all component fields are non-null once
		// construction ends.
		initialize();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Initialize generated part of class.
	 */
	///////////////////////////////////////////////////////////////////////////
	private void initialize()
	{
		// gridx and gridy keep their RELATIVE defaults, so placement depends on this component
		// being added last. gridwidth 4 spans the grid, and weightx 1.0 is the only nonzero
		// horizontal weight on the page, so extra width goes to the columns this component covers.
		GridBagConstraints descriptionConstraints = new GridBagConstraints();
		descriptionConstraints.fill = GridBagConstraints.BOTH;
		descriptionConstraints.weighty = 0.0;
		descriptionConstraints.insets = new Insets(10, 5, 10, 0);
		descriptionConstraints.gridwidth = 4;
		descriptionConstraints.weightx = 1.0;
		GridBagConstraints removeButtonConstraints = new GridBagConstraints();
		removeButtonConstraints.gridx = 2;
		removeButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
		removeButtonConstraints.insets = new Insets(0, 5, 0, 0);
		removeButtonConstraints.weightx = 0.0D;
		removeButtonConstraints.gridy = 3;
		GridBagConstraints addButtonConstraints = new GridBagConstraints();
		addButtonConstraints.gridx = 2;
		addButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
		addButtonConstraints.insets = new Insets(0, 5, 0, 0);
		addButtonConstraints.gridy = 2;
		// This is the only constraint with a nonzero weighty, so extra height goes to row 3.
		// Because fill is NONE, the scroll pane keeps its preferred 80x110 and sits at the
		// top-left of its cell.
		GridBagConstraints compositionsScrollConstraints = new GridBagConstraints();
		compositionsScrollConstraints.fill = GridBagConstraints.NONE;
		compositionsScrollConstraints.gridy = 3;
		compositionsScrollConstraints.weightx = 0.0D;
		compositionsScrollConstraints.weighty = 1.0D;
		compositionsScrollConstraints.anchor = GridBagConstraints.NORTHWEST;
		compositionsScrollConstraints.insets = new Insets(0, 5, 0, 5);
		compositionsScrollConstraints.gridx = 1;
		GridBagConstraints compositionFieldConstraints = new GridBagConstraints();
		compositionFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		compositionFieldConstraints.gridy = 2;
		compositionFieldConstraints.weightx = 0.0D;
		compositionFieldConstraints.insets = new Insets(0, 5, 0, 5);
		compositionFieldConstraints.gridx = 1;
		GridBagConstraints compositionLabelConstraints = new GridBagConstraints();
		compositionLabelConstraints.gridx = 0;
		compositionLabelConstraints.insets = new Insets(0, 10, 0, 5);
		compositionLabelConstraints.anchor = GridBagConstraints.WEST;
		compositionLabelConstraints.gridy = 2;
		lblComposition = new JLabel();
		lblComposition.setText(ViewUtil.getMessage("fileselection.filters.composition"));
		// Spans columns 1 and 2, so the name field is as wide as the composition field plus the
		// button column beneath it.
		GridBagConstraints filterNameFieldConstraints = new GridBagConstraints();
		filterNameFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterNameFieldConstraints.gridy = 1;
		filterNameFieldConstraints.weightx = 0.0D;
		filterNameFieldConstraints.gridwidth = 2;
		filterNameFieldConstraints.insets = new Insets(5, 5, 5, 0);
		filterNameFieldConstraints.anchor = GridBagConstraints.WEST;
		filterNameFieldConstraints.gridx = 1;
		GridBagConstraints filterNameLabelConstraints = new GridBagConstraints();
		filterNameLabelConstraints.gridx = 0;
		filterNameLabelConstraints.insets = new Insets(5, 10, 5, 5);
		filterNameLabelConstraints.anchor = GridBagConstraints.WEST;
		filterNameLabelConstraints.gridy = 1;
		lblFilterName = new JLabel();
		lblFilterName.setText(ViewUtil.getMessage("fileselection.filters.filtername"));
		this.setLayout(new GridBagLayout());
		this.setSize(431, 299);
		this.add(lblFilterName, filterNameLabelConstraints);
		this.add(getTxtFilterName(), filterNameFieldConstraints);
		this.add(lblComposition, compositionLabelConstraints);
		this.add(getTxtComposition(), compositionFieldConstraints);
		this.add(getScrlCompositions(), compositionsScrollConstraints);
		this.add(getBtnAdd(), addButtonConstraints);
		this.add(getBtnRemove(), removeButtonConstraints);
		this.add(getLblDescription(), descriptionConstraints);
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises txtFilterName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	///////////////////////////////////////////////////////////////////////////
	public JTextField getTxtFilterName()
	{
		if(txtFilterName == null) {
			txtFilterName = new JTextField();
			// The listener is attached once, when the field is first created, and stays for the
			// field's lifetime. It records nothing until load() has set filterCombo.
			txtFilterName.getDocument().addDocumentListener(new FilterNameDocumentListener());
		}
		return txtFilterName;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises txtComposition	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	///////////////////////////////////////////////////////////////////////////
	public JTextField getTxtComposition()
	{
		if(txtComposition == null) {
			txtComposition = new JTextField();
		}
		return txtComposition;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises scrlCompositions	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	///////////////////////////////////////////////////////////////////////////
	private JScrollPane getScrlCompositions()
	{
		if(scrlCompositions == null) {
			scrlCompositions = new JScrollPane();
			// Minimum equals preferred, so the table area keeps 80x110 even when the page is too
			// small to give components their preferred sizes.
			scrlCompositions.setPreferredSize(new Dimension(80, 110));
			scrlCompositions.setMinimumSize(new Dimension(80, 110));
			scrlCompositions.setViewportView(getTblCompositions());
			// Paints the part of the viewport not covered by rows white, for example the area
			// below the last row of a short list.
			scrlCompositions.getViewport().setBackground(Color.white);
		}
		return scrlCompositions;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises tblCompositions	
	 * 	
	 * @return javax.swing.JTable	
	 */
	///////////////////////////////////////////////////////////////////////////
	public JTable getTblCompositions()
	{
		if(tblCompositions == null) {
			tblCompositions = new JTable();
			tblCompositions.setShowGrid(false);
			// A zero Dimension collapses the header to no height, so the table shows only its
			// rows.
			tblCompositions.getTableHeader().setPreferredSize(new Dimension());
		}
		return tblCompositions;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises btnAdd	
	 * 	
	 * @return javax.swing.JButton	
	 */
	///////////////////////////////////////////////////////////////////////////
	public JButton getBtnAdd()
	{
		if(btnAdd == null) {
			btnAdd = new JButton();
			btnAdd.setText(ViewUtil.getMessage("fileselection.filters.add"));
		}
		return btnAdd;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises btnRemove	
	 * 	
	 * @return javax.swing.JButton	
	 */
	///////////////////////////////////////////////////////////////////////////
	public JButton getBtnRemove()
	{
		if(btnRemove == null) {
			btnRemove = new JButton();
			btnRemove.setText(ViewUtil.getMessage("fileselection.filters.remove"));
		}
		return btnRemove;
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * This method initialises lblDescription	
	 * 	
	 * @return com.jidesoft.swing.MultilineLabel	
	 */
	///////////////////////////////////////////////////////////////////////////
	private MultilineLabel getLblDescription()
	{
		if(lblDescription == null) {
			lblDescription = new MultilineLabel();
			lblDescription.setText("Phasellus vulputate neque id felis. Curabitur quam. Sed tellus. Suspendisse eleifend. Vivamus mollis arcu vel magna.");
		}
		return lblDescription;
	}

	public void load(FilterCombo filterCombo)
	{
		if(filterCombo == null) {
			throw new IllegalArgumentException("FilterCombo [filterCombo] argument cannot be null");
		}
		// The field is assigned before setText because setText fires remove and insert events on
		// the name document, and the listener writes them into whichever combo is current. In the
		// other order, the previously loaded combo would first be renamed to an empty string and
		// then to the new name. Here the write-back only re-stores the new combo's own name.
		this.filterCombo = filterCombo;
		this.getTxtFilterName().setText(filterCombo.getFilter().getFilterPL().getName());
		// Clears any composition text left over from a previously loaded filter.
		this.getTxtComposition().setText("");
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Listeners. 
	 */
	///////////////////////////////////////////////////////////////////////////
	private class FilterNameDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			updateFilter(e);
		}

		public void removeUpdate(DocumentEvent e)
		{
			updateFilter(e);
		}

		/**
		 * Attribute changes leave the text as it is, so this call re-stores the same name.
		 */
		public void changedUpdate(DocumentEvent e)
		{
			updateFilter(e);
		}

		/**
		 * Updates the filter name of the filterCombo.
		 * @param e DocumentEvent
		 */
		private void updateFilter(DocumentEvent e) {
			// Reads the whole document, from offset 0 to its length, so the stored name always
			// equals the field's full text. For example, typing "c" after "Do" stores "Doc".
			// Before the first load() filterCombo is null, and edits are not recorded anywhere.
			try {
				if(filterCombo != null) {
					Document doc = e.getDocument();
					String name = doc.getText(0, doc.getLength());
					filterCombo.getFilter().getFilterPL().setName(name);
				}
			} catch (BadLocationException ex) {
			}
		}
	}

}
