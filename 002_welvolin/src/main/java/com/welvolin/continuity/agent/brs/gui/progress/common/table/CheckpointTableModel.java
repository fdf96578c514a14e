/*
 * Keeps checkpoint rows in a Vector and presents them to a Swing table as two columns, a formatted
 * date and a status text, each returned as a new JLabel on every getValueAt call. Rows are added,
 * removed or cleared with a matching table event so the view repaints. setActiveCheckpoint flags
 * the rows whose date matches and clears all others, and active rows are drawn with a bold form of
 * the look-and-feel table font.
 */
package com.welvolin.continuity.agent.brs.gui.progress.common.table;

import com.welvolin.continuity.agent.ui.ViewUtil;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the checkpoint table displayed on the backup/restore status 
 * panel.
 */
public class CheckpointTableModel extends AbstractTableModel {
	
	/**
	 * Read once per model; applyCommon uses it as is for normal rows and derives its bold form for
	 * active rows.
	 */
	protected final Font TABLE_FONT = UIManager.getFont("Table.font");
	
	protected String[] columns = new String[] { 
			ViewUtil.getMessage("progress.checkpoint.date"),
			ViewUtil.getMessage("progress.checkpoint.status")
	};
	
	protected Vector<CheckpointTableRow> data = 
		new Vector<CheckpointTableRow>();
	
	protected DateFormat dateFormat = new SimpleDateFormat(
	"EEE, dd MMM yyyy, hh:mm:ss aa");

	
	/* ***********
	 * PUBLIC
	 *********** */
	public void addRow(CheckpointTableRow tableRow) {
		// Null rows are ignored; a row is always appended, so the event reports only the last
		// index, e.g. index 3 when the model grows from 3 to 4 rows.
		if (tableRow != null) {
			this.data.addElement(tableRow);
			this.fireTableRowsInserted(this.data.size() - 1, this.data.size() - 1);
		}
	}
	public void removeRow(CheckpointTableRow tableRow) {
		if (tableRow != null) {
			// indexOf matches by equals, so the first equal row is removed and an absent row
			// changes nothing.
			int rowIndex = this.data.indexOf(tableRow);
			if (rowIndex >= 0) {
				this.data.removeElementAt(rowIndex);
				this.fireTableRowsDeleted(rowIndex, rowIndex);
			}
		}
	}
	public void removeAllRows() {
		// Empties the vector; one data-changed event covers every removed row.
		this.data.removeAll(data);
		this.fireTableDataChanged();
	}
	public int getRowCount() {
		return data.size();
	}
	public int getColumnCount() {
		return columns.length;
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// Each call builds a new label from the row's current state, so flag or status changes
			// show after the next table event.
			return getDateLabel(data.elementAt(rowIndex));
		case 1:
			return getStatusLabel(data.elementAt(rowIndex));
		}
		return null;
	}
	public Class<?> getColumnClass(int columnIndex) {
		// Takes the class from row 0, which is JLabel for both columns, so at least one row is
		// expected when the table asks.
		return getValueAt(0, columnIndex).getClass();
	}
	public String getColumnName(int column) {
		return columns[column];
	}
	public CheckpointTableRow getCheckpointTableRowForDate(Date date) {
		for (CheckpointTableRow tableRow : data) {
			// Returns the first row with an equal date, or null when none matches.
			if (tableRow.getDate().equals(date)) {
				return tableRow;
			}
		}
		return null;
	}
	public int getRowIndex(CheckpointTableRow tableRow) {
		return data.indexOf(tableRow);
	}
	public void setActiveCheckpoint(Date date) {

		// Every row is reset, so at most the rows with the given date stay active; the event
		// covers the whole table because any row may have changed.
		for (CheckpointTableRow tableRow : data) {
			if (tableRow.getDate().equals(date)) {
				tableRow.setActive(true);
			}
			else {
				tableRow.setActive(false);
			}
		}
		this.fireTableDataChanged();
	}
	
	/* *************
	 * PRIVATE
	 ************* */
	private JLabel getDateLabel(CheckpointTableRow tableRow) {
		JLabel label = new JLabel(dateFormat.format(tableRow.getDate()));
		applyCommon(tableRow, label);
		return label;
	}
	private JLabel getStatusLabel(CheckpointTableRow tableRow) {
		// Status text aligns right, while the date keeps the JLabel default alignment.
		JLabel label = new JLabel(tableRow.getStatus().getText());
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		applyCommon(tableRow, label);
		return label;
	}
	private void applyCommon(CheckpointTableRow tableRow, JLabel label) {
		// Opaque so the label paints its own background.
		label.setOpaque(true);
		if (tableRow.isActive()) {
			label.setFont(TABLE_FONT.deriveFont(Font.BOLD));
		}
		else {
			label.setFont(TABLE_FONT);
		}
	}
}
