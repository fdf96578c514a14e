/*
 * Shows a list of checkpoints as a headerless, gridless table inside a borderless white scroll
 * pane, and lets callers mark one checkpoint as active. The table, scroll pane and model are each
 * built by their getters on first use and reused afterwards, so every path reaches the same model
 * instance. setActiveCheckpoint pushes the active date into the model, updates that row's status,
 * then selects the row and scrolls to it. refresh only revalidates and repaints.
 */
package com.welvolin.continuity.agent.brs.gui.progress.common;

import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableModel;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRow;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;
import com.welvolin.continuity.agent.brs.gui.util.JLabelTableCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CheckpointPanel extends JPanel {

	private JScrollPane checkpointsTableScrollPane = null;
	private JTable checkpointsTable = null;
	
	private CheckpointTableModel checkpointTableModel = null;
	
	/**
	 * This is the default constructor
	 */
	public CheckpointPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setSize(344, 134);
		this.setBackground(Color.white);
		// Both weights are 1, so the scroll pane fills the panel in both directions, with a
		// 5-pixel margin all round.
		this.add(getCheckpointsTableScrollPane(), gridBagConstraints);
	}

	/**
	 * This method initializes checkpointsTableScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getCheckpointsTableScrollPane() {
		if (checkpointsTableScrollPane == null) {
			checkpointsTableScrollPane = new JScrollPane();
			checkpointsTableScrollPane.setViewportView(getCheckpointsTable());
			checkpointsTableScrollPane.setBorder(BorderFactory
					.createEmptyBorder(0, 0, 0, 0));
			checkpointsTableScrollPane.getViewport().setBackground(Color.white);
		}
		return checkpointsTableScrollPane;
	}

	/**
	 * This method initializes checkpointsTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getCheckpointsTable() {
		if (checkpointsTable == null) {
			checkpointsTable = new JTable();
			checkpointsTable.setModel(getCheckpointTableModel());
			// Cells whose column class is JLabel use this renderer; other column classes keep the
			// table defaults.
			checkpointsTable.setDefaultRenderer(JLabel.class, new JLabelTableCellRenderer());
			checkpointsTable.getTableHeader().setVisible(false);
			// Hiding the header alone would still reserve its height, so a zero preferred size
			// removes that gap as well.
			checkpointsTable.getTableHeader().setPreferredSize(new Dimension(0,0));
			// Fixes the second column at exactly 150 pixels; the model must expose at least two
			// columns or getColumn(1) throws.
			checkpointsTable.getColumnModel().getColumn(1).setMinWidth(150);
			checkpointsTable.getColumnModel().getColumn(1).setMaxWidth(150);
			checkpointsTable.setShowGrid(false);
			checkpointsTable.setIntercellSpacing(new Dimension(0,0));
			checkpointsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Selected rows use a white background and black text instead of the look-and-feel
			// highlight.
			checkpointsTable.setSelectionBackground(Color.white);
			checkpointsTable.setSelectionForeground(Color.black);
		}
		return checkpointsTable;
	}

	public CheckpointTableModel getCheckpointTableModel() {
		if (checkpointTableModel == null) {
			checkpointTableModel = new CheckpointTableModel();
		}
		return checkpointTableModel;
	}
	
	/**
	 * The date is always recorded as active in the model. If no row matches it, nothing else
	 * changes; otherwise the row gets the new status, becomes the only selected row, and the table
	 * scrolls until its first cell is visible.
	 */
	public void setActiveCheckpoint(Date checkpoint, CheckpointTableRowStatus checkpointTableRowStatus) {
		getCheckpointTableModel().setActiveCheckpoint(checkpoint);
		CheckpointTableRow row = getCheckpointTableModel().getCheckpointTableRowForDate(checkpoint);
		if (row != null) {
			row.setStatus(checkpointTableRowStatus);
			int rowIndex = getCheckpointTableModel().getRowIndex(row);
			getCheckpointsTable().setRowSelectionInterval(rowIndex, rowIndex);
			Rectangle rect = getCheckpointsTable().getCellRect(rowIndex, 0, true);
			getCheckpointsTable().scrollRectToVisible(rect);
		}
	}
	
	/**
	 * Fires no model events; it only lays out and repaints the table, for instance after a row's
	 * status was changed in place.
	 */
	public void refresh() {
		getCheckpointsTable().revalidate();
		getCheckpointsTable().repaint();
	}
	
}
