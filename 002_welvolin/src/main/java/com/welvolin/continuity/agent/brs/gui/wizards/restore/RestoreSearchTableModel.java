/*
 * Backs a Swing table of restore search results. A search clears the current rows and asks the
 * shared restore client to stream matching backup file headers back into this model, which acts as
 * the record listener. next gathers each header as a Row without telling the table, and endOfList
 * announces all gathered rows in one insertion event. The model also listens to the table's row
 * selection, so toggleSelection can flip the check box of each highlighted row, and getSelected
 * returns the headers whose check box is set.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.ui.ConnectingDialogHandler;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.restore.RecordSetListener;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.io.FilenameUtils;

public class RestoreSearchTableModel extends AbstractTableModel implements RecordSetListener<BackupFileHeader>, ListSelectionListener {
	
	private RestoreClient client;
	
	/**
	 * Passed with every search request; each model instance makes its own handler.
	 */
	private BrsClientListener clientListener = new ConnectingDialogHandler();
	
	/**
	 * The column order here must match the indexes used in getColumnClass, getValueAt, setValueAt
	 * and isCellEditable. Column 0 has an empty header because it holds the check box.
	 */
	protected String[] col = { "", ViewUtil.getMessage("restore.search.table.filename"), ViewUtil.getMessage("restore.search.table.folder"),  
							ViewUtil.getMessage("restore.search.table.size"), ViewUtil.getMessage("restore.search.table.date"), 
							ViewUtil.getMessage("restore.search.table.created"), ViewUtil.getMessage("restore.search.table.modified")};
	
	/**
	 * Rows are kept in arrival order, and a table row index is a position in this list.
	 */
	protected List<Row> data;
	protected boolean caseSensitive;
	/**
	 * Stays null until the first settled selection event reaches valueChanged.
	 */
	protected ListSelectionModel selectionModel;
		
	public RestoreSearchTableModel() {
		client = ClientSingleton.getRestoreClient();
		data = new Vector<Row>();
	}
	
	@Override
	public int getRowCount() {
		return data.size();
	}
	
	@Override
	public int getColumnCount() {
		return col.length;
	}

	@Override
	public String getColumnName(int column) {
		return col[column];
	}

	/**
	 * Boolean makes the table draw column 0 as a check box, and Date lets columns 4 to 6 use a
	 * date renderer; the other columns fall back to the superclass's Object.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Boolean.class;
		case 4:
			return Date.class;
		case 5:
			return Date.class;
		case 6:
			return Date.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// A row index past the end, such as one asked for after a search has cleared the list,
		// gives an empty cell instead of an index error.
		if(rowIndex >= data.size()) {
			return null;
		}		
		
		switch (columnIndex) {
		case 0:
			return data.get(rowIndex).isSelected();
		case 1: 
			return data.get(rowIndex).getFilename();
		case 2:
			return data.get(rowIndex).getDirectory();
		case 3:
			// The raw byte count is turned into a readable size string, so this column holds text
			// rather than a number.
			return FileUtil.byteCountToDisplaySize(data.get(rowIndex).getAttributes().filesize, 2);
		case 4:
			CheckPoint checkPoint = data.get(rowIndex).getCheckpoint();
			return (checkPoint != null) ? checkPoint.getTimeStamp() : "-";
		case 5:
			return data.get(rowIndex).getAttributes().createdDate;
		case 6:
			return data.get(rowIndex).getAttributes().modifiedDate;
		}
		
		return null;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch(columnIndex) {
		case 0:
			Boolean val = (Boolean) aValue;
			data.get(rowIndex).setSelected(val);
			fireTableCellUpdated(rowIndex, columnIndex);
			break;
		default:
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch(columnIndex) {
		case 0:
			return true;
		default:
			return super.isCellEditable(rowIndex, columnIndex);
		}
	}
	
	
	/**
	 * Clears the old rows and fires a deletion for the old range before the request starts, so the
	 * table never reads indexes that no longer exist. With 3 old rows it fires rows 0 to 2; with
	 * none it fires nothing. Results then arrive through next and endOfList, and this overload
	 * limits the search to the given checkpoint.
	 */
	public void search(CheckPoint checkPoint, String searchCriteria, int maxRows) throws RequestFailedException, ClientException {
		int size = data.size();
		data.clear();
		if (size > 0) {
			fireTableRowsDeleted(0, size - 1);
		}
		client.listMatchingFiles(searchCriteria, caseSensitive, maxRows, checkPoint, this, clientListener);
	}
	
	/**
	 * Works like the checkpoint overload, but the request names no checkpoint.
	 */
	public void search(String searchCriteria, int maxRows) throws RequestFailedException, ClientException {
		int size = data.size();
		data.clear();
		if (size > 0) {
			fireTableRowsDeleted(0, size - 1);
		}
		client.listMatchingFiles(searchCriteria, caseSensitive, maxRows, this, clientListener);
	}
	
	/**
	 * Does nothing until a selection event has supplied selectionModel.
	 */
	public void toggleSelection() {
		if(selectionModel != null){
			int min = selectionModel.getMinSelectionIndex();
			int max = selectionModel.getMaxSelectionIndex();
			// Tests each index between the lowest and highest selected, since the selection may
			// have gaps. With nothing selected both bounds are -1, and the single test of index -1
			// fails.
			for (int i = min; i <= max; i++) {
				if (selectionModel.isSelectedIndex(i)) {
					Row row = data.get(i);
					row.setSelected(!row.isSelected());
					fireTableCellUpdated(i, 0);
				}
			}
		}
	}
	
	/**
	 * Builds a new list on each call, holding the headers of checked rows in table order; it is
	 * empty if no row is checked.
	 */
	public List<BackupFileHeader> getSelected(){
		List<BackupFileHeader> selected = new Vector<BackupFileHeader>();
		
		for (Row row : data) {
			if(row.isSelected()){
				selected.add(row.getFileHeader());
			}
		}
		
		return selected;
	}
	
	
	/**
	 * Headers with a null or empty filename are dropped. Rows are added without an event, and the
	 * table learns of them only in endOfList.
	 */
	@Override
	public void next(BackupFileHeader object) {
		if(object.getFilename() != null && !"".equals(object.getFilename())) {
			data.add(new Row(object));
		}
	}

	/**
	 * Announces in one insertion event every row gathered since the last search. For example, 5
	 * headers with one unnamed give 4 rows and an insertion of rows 0 to 3.
	 */
	public void endOfList() {
		if (!data.isEmpty()) {
			fireTableRowsInserted(0, data.size() - 1);
		}
	}

	/**
	 * Ignores events while the selection is still adjusting, then keeps the event's source as the
	 * model that toggleSelection reads.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}

		selectionModel = (ListSelectionModel) e.getSource();
	}
	
	
	/**
	 * Pairs one header with its check-box state, which exists only in this model.
	 */
	private class Row {
		
		private BackupFileHeader fileHeader;
		private boolean selected;

		public Row(BackupFileHeader fileHeader) {
			this.fileHeader = fileHeader;
		}
		
		public BackupFileHeader getFileHeader() {
			return this.fileHeader;
		}
		
		/**
		 * Converts the stored directory's separators to those of the running system for display.
		 */
		public String getDirectory(){
			return FilenameUtils.separatorsToSystem(this.fileHeader.getDirectory());
		}
		
		public String getFilename(){
			return this.fileHeader.getFilename();
		}
		
		public CheckPoint getCheckpoint(){
			return this.fileHeader.getCheckpoint();
		}
		
		public FileAttributes getAttributes(){
			return this.fileHeader.getAttributes();
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
