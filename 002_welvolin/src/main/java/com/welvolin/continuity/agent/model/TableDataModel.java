package com.welvolin.continuity.agent.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Extends the {@code AbstractTableModel} and holds its data as {@link ReadWriteRow}s. It also supports pick lists,
 * master-detail links between models and saving changes through a {@link Resolver}.
 * 
 * @see AbstractTableModel
 */
public class TableDataModel extends AbstractTableModel implements ListSelectionListener, NavigationListener {

	/**
	 * Holds only rows added as LOADED, and is rebuilt from the remaining rows after a successful
	 * save.
	 */
	protected List<ReadWriteRow> originalData;

	/**
	 * Once filtered is true, row counts and cell reads use this list; rows marked DELETED are
	 * removed here but kept in visibleData.
	 */
	protected List<ReadWriteRow> filteredData;

	protected List<ReadWriteRow> visibleData;

	/**
	 * The change lists below are filled in this class only by getDeletedRows, getEditedRows and
	 * getInsertedRows.
	 */
	protected List<ReadRow> deletedData;

	protected List<ReadWriteRow> editedData;

	protected List<ReadWriteRow> newData;

	protected List<ModelColumn> columns;

	protected List<ModelColumn> visibleColumns;

	/**
	 * -1 means no row is selected.
	 */
	protected int selectedRow = -1;

	protected boolean externalEvent;

	protected boolean filtered;

	protected Key masterDetailLink;

	/**
	 * True on the model that called setMasterDetailLink, false on its detail.
	 */
	protected boolean master = false;

	private TableDataModel pickListParent;

	private ModelColumn pickListColumn;

	private boolean pickList;

	protected DataModelProvider provider;

	protected Resolver dataResolver;

	/**
	 * Flag for whether the selected row has been deleted.
	 */
	protected boolean rowDeleted;

	public TableDataModel() {
	}

	/**
	 * Constructs a default {@code TableDataModel} initialized to the list of {@code ModelColumn} specified, and an
	 * empty list for data.
	 */
	public TableDataModel(ModelColumn... columns) {
		// A null or empty argument leaves columns null, so getColumnCount returns 0.
		if (columns != null && columns.length > 0) {
			this.columns = Arrays.asList(columns);
		}
		init();
	}

	/**
	 * The constructor sets up a model for pick list views
	 * 
	 * @param pickListParent
	 *            The parent model of the pick value
	 * 
	 */
	public TableDataModel(TableDataModel pickListParent) {
		this(pickListParent, null);
	}

	/**
	 * Does not call init, so visibleData and the data resolver stay null here.
	 */
	public TableDataModel(TableDataModel pickListParent, ModelColumn pickListColumn) {
		this.pickListParent = pickListParent;
		this.pickListColumn = pickListColumn;
		pickList = true;
	}

	/**
	 * Keeps a visibleData list that is already set.
	 */
	private void init() {
		if (visibleData == null) {
			visibleData = new ArrayList<ReadWriteRow>();
		}

		// default data resolver for the dataModel
		dataResolver = new DefaultManagerResolver(this, null);
	}

	/**
	 * Loads the row data onto the visible data list
	 */
	public void loadData(List<ReadWriteRow> data) {
		// Replaces the visible list by reference and fires no table event.
		visibleData = data;
	}

	/**
	 * Adds new row to the data model and opens the row for entry.
	 */
	public ReadWriteRow addNewRow() {
		ReadWriteRow row = new ReadWriteRow(this, RowStatus.NEW);

		// If this is a detail record, then get the constraint if it exists and map that to the new record
		Key key = getMasterDetailLink();
		// Only a detail model whose link is the master's primary key copies the master's current
		// key value into the new row. With no current master row, the foreign key column stays
		// unset.
		if (key != null && !master && key.isPrimaryKey()) {
			ReadRow frow = key.getModel().getCurrentRow();

			if (frow != null) {
				Object fk = frow.getValue(key.getName());

				// The keys on the remote model and the local model are all that is required in this case
				row.setValue(key.getReferenceKey().getName(), fk);
			}

		}
		addRow(row);

		return row;
	}

	/**
	 * Adds the given row to the table model
	 * 
	 * @param row
	 *            Row to be added
	 */
	public void addRow(ReadWriteRow row) {
		if (originalData == null) {
			originalData = new ArrayList<ReadWriteRow>();
		}

		if (visibleData == null) {
			visibleData = new ArrayList<ReadWriteRow>();
		}

		visibleData.add(row);
		if (filtered) {
			filteredData.add(row);
		}

		// NEW rows stay out of originalData until a save turns them LOADED.
		if (row.getStatus() == RowStatus.LOADED) {
			originalData.add(row);
		}

		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	/**
	 * Deletes the current selected row
	 */
	public void deleteRow() {
		deleteRow(selectedRow);
		// The selection is cleared even if the index was out of range.
		selectedRow = -1;
	}

	/**
	 * Deletes the row at a given index if it is within the row range of the model
	 */
	public void deleteRow(int row) {
		if (row > -1 && row < getRowCount()) {
			ReadWriteRow rowData = getRow(row);
			RowStatus status = rowData.getStatus();

			// A NEW row has never been stored, so it is removed outright rather than marked.
			if (status == RowStatus.NEW) {
				int oldSelection = selectedRow;
				// cancelEditing works on the selected row, so the selection points at the target
				// row briefly and is then restored.
				selectedRow = row;
				cancelEditing();
				selectedRow = oldSelection;
			} else {
				// Transfer all of the visible data onto the filter object, but only once
				if (!filtered) {
					// Copies visibleData only on the first delete; later deletes remove rows only
					// from filteredData.
					moveToFiltered();
				}
				rowData.setStatus(RowStatus.DELETED);
				filteredData.remove(rowData);

			}
			fireTableRowsDeleted(row, row);
		}
	}

	/**
	 * Cancels editing of the current row by removing it from the model.
	 */
	public void cancelEditing() {
		ReadWriteRow rowData = getCurrentRow();
		// Removes the row from both lists so the two row counts stay in step.
		if (filtered) {
			filteredData.remove(rowData);
		}
		visibleData.remove(rowData);
	}

	/**
	 * Move all visible rows to the filter rows so that they can be used by the data resolver, and allow the ordering of
	 * rows relative to the user. It is used primarily in the case of deleting of rows.
	 */
	private void moveToFiltered() {
		if (filteredData == null) {
			filteredData = new ArrayList<ReadWriteRow>();
		}

		filteredData.addAll(visibleData);

		filtered = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns != null ? columns.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return filtered ? filteredData.size() : visibleData != null ? visibleData.size() : 0;
	}

	/**
	 * Removes or empty all rows and reset all buffers used to store edited states
	 */
	public void clearModel() {
		if (originalData != null) {
			originalData.clear();
		}
		if (deletedData != null) {
			deletedData.clear();
		}
		if (editedData != null) {
			editedData.clear();
		}
		if (filteredData != null) {
			filteredData.clear();
		}

		if (visibleData != null) {
			visibleData.clear();
		}

		selectedRow = -1;
		// Row counts read visibleData again.
		filtered = false;

		fireTableDataChanged();
	}

	/**
	 * Clears the model and lets the provider load the detail rows. This is used to set the model for master-detail
	 * relationships.
	 */
	private void loadDetail() {
		// Clearing first keeps rows from the previous master row out of the new detail set.
		clearModel();
		provider.loadDetail();
	}

	/**
	 * Adds a row loaded for the detail to the original data.
	 */
	public void loadDetail(ReadWriteRow row) {
		// Rows go only to originalData, not to visibleData.
		if (originalData == null) {
			originalData = new ArrayList<ReadWriteRow>();
		}

		originalData.add(row);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object row = null;

		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			if (columnIndex >= 0 && columnIndex <= getColumnCount()) {
				// While filtered, rows marked DELETED are skipped because they are no longer in
				// filteredData.
				if (filtered) {
					row = filteredData.get(rowIndex).getValue(columnIndex);
				} else {
					row = visibleData != null ? visibleData.get(rowIndex).getValue(columnIndex) : null;
				}
			} else {
				throw new IllegalArgumentException("Column index must be valid. index:" + columnIndex);
			}
		} else {
			throw new IllegalArgumentException("Row index must be valid. index:" + rowIndex);
		}

		return row;
	}

	/**
	 * Returns value at specified row and column
	 * 
	 * @param rowIndex
	 * @param column
	 *            name of the column
	 * @return the value, or {@code null} if the column is not found
	 */
	public Object getValueAt(int rowIndex, String column) {
		System.out.println("Column : " + column);
		// Names are matched through getColumnName; -1 means not found, and null is then returned.
		int index = findColumn(column);
		if (index != -1) {
			Object val = getValueAt(rowIndex, index);
			System.out.println("Value: " + column + " " + (val != null ? val.getClass() : null));
			return val;
		}
		return null;
	}

	public Object getValue(int columnIndex) {
		// Reads the selected row; with no selection, getValueAt throws.
		return getValueAt(selectedRow, columnIndex);
	}

	public Object getValue(String column) {
		return getValueAt(selectedRow, column);
	}

	public boolean next() throws Exception {
		// From no selection this moves to row 0; on an empty model or at the last row it returns
		// false.
		if (selectedRow < getRowCount() - 1) {
			selectedRow++;
			return true;
		}
		return false;
	}

	/**
	 * This method is called whenever the value of the row changes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events are skipped so navigation fires once for the final selection.
		if (!e.getValueIsAdjusting()) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (lsm.isSelectionEmpty()) {
				// The deselection event fires only if a row was selected before.
				if (selectedRow != -1) {
					NavigationEvent event = new NavigationEvent(this, NavigationEvent.Type.ROW_DESELCTION);
					ReadRow old = getCurrentRow();
					selectedRow = -1;
					fireNavigationChanged(event, old, null);
				}
			} else if (!lsm.isSelectedIndex(selectedRow)) {
				// With several rows selected, the lowest index becomes the current row.
				int selection = lsm.getMinSelectionIndex();

				// Do not process if there are no actual change in the selection
				if (selection == selectedRow) {
					return;
				}

				// The old row is read before selectedRow changes so listeners get both rows.
				ReadRow old = getCurrentRow();
				selectedRow = selection;
				ReadWriteRow row = getRow(selectedRow);

				NavigationEvent event = new NavigationEvent(this, NavigationEvent.Type.ROW_SELECTION);
				fireNavigationChanged(event, old, row);
			}
		}

	}

	/**
	 * Returns the {@link ReadWriteRow} at the row index specified.
	 * 
	 * @param rowIndex
	 *            - Index of the row to return.
	 * @return - the row, or {@code null} if the index is out of range
	 * @see ReadWriteRow
	 */
	public ReadWriteRow getRow(int rowIndex) {
		// Out-of-range indexes return null instead of throwing.
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			if (filtered) {
				return filteredData.get(rowIndex);
			}
			return visibleData != null ? visibleData.get(rowIndex) : null;
		}
		return null;
	}

	public ReadWriteRow getCurrentRow() {
		if (selectedRow == -1) {
			return null;
		} else {
			return getRow(selectedRow);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		ModelColumn column = null;

		// Columns are matched by ModelColumn.getIndex, not by list position; unmapped types give
		// Object, and an unknown index gives null.
		if (columns != null) {
			for (ModelColumn col : columns) {
				if (col.getIndex() == columnIndex) {
					column = col;
					break;
				}
			}
		}

		if (column != null) {
			switch (column.getDataType()) {
			case BYTE:
				return Byte.class;
			case SHORT:
				return Short.class;
			case INTEGER:
				return Integer.class;
			case LONG:
				return Long.class;
			case FLOAT:
				return Float.class;
			case DOUBLE:
				return Double.class;
			case STRING:
				return String.class;
			default:
				return Object.class;
			}

		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int columnIndex) {
		// Names are matched by ModelColumn.getIndex, so null is returned when no column has that
		// index.
		if (columnIndex >= 0 && (columns == null || columnIndex <= columns.size())) {
			for (ModelColumn column : columns) {
				if (column.getIndex() == columnIndex) {
					return column.getName();
				}
			}
		} else {
			throw new IllegalArgumentException("Invalid column index");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex >= 0 && (columns == null || columnIndex <= columns.size())) {
			for (ModelColumn column : columns) {
				if (column.getIndex() == columnIndex) {
					return column.isEditable();
				}
			}
		} else {
			throw new IllegalArgumentException("Invalid column index");
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex);
	}

	/**
	 * @return the columns
	 */
	public List<ModelColumn> getColumns() {
		return columns;
	}

	/**
	 * @param columns
	 *            the columns to set
	 */
	public void setColumns(List<ModelColumn> columns) {
		this.columns = columns;
	}

	/**
	 * @return the selectedRow
	 */
	public int getSelectedRow() {
		return selectedRow;
	}

	/**
	 * @param selectedRow
	 *            the selectedRow to set
	 */
	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	/**
	 * @return the visibleColumns
	 */
	public List<ModelColumn> getVisibleColumns() {
		return visibleColumns;
	}

	/**
	 * @param visibleColumns
	 *            the visibleColumns to set
	 */
	public void setVisibleColumns(List<ModelColumn> visibleColumns) {
		this.visibleColumns = visibleColumns;
	}

	/**
	 * @return the pickList
	 */
	public boolean isPickList() {
		return pickList;
	}

	public void setProvider(DataModelProvider provider) {
		this.provider = provider;
		if (provider != null) {
			// Links the provider back to this model so its loads fill it.
			provider.setDataModel(this);
		}
	}

	/**
	 * @return the provider
	 */
	public DataModelProvider getProvider() {
		return provider;
	}

	public void load() throws ModelProviderMissingException {
		if (provider != null) {
			provider.load();
		} else {
			// Loading needs a provider; there is no fallback.
			throw new ModelProviderMissingException("Failed to load. Please set the provider to load.");
		}

	}

	/**
	 * Notify all listeners that have registered interest for notification on the event listener.
	 * 
	 * 
	 * @see EventListenerList
	 */
	public void fireNavigationChanged(NavigationEvent e) {
		fireNavigationChanged(e, null, null);
	}

	/**
	 * Notify all listeners that have registered interest for notification on the event listener.
	 * 
	 * 
	 * @see EventListenerList
	 */
	public void fireNavigationChanged(NavigationEvent e, ReadRow oldRow, ReadWriteRow newRow) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// The listener list stores pairs of class and listener, hence the step of 2 and the
			// class check on the even slot.
			if (listeners[i] == NavigationListener.class) {
				((NavigationListener) listeners[i + 1]).navigatingChanged(e, oldRow, newRow);
			}
		}
	}

	public void addNavigationListener(NavigationListener listener) {
		listenerList.add(NavigationListener.class, listener);
	}

	public void removeNavigationListener(NavigationListener listener) {
		listenerList.remove(NavigationListener.class, listener);
	}

	@Override
	public void navigatingChanged(NavigationEvent e, ReadRow oldRow, ReadWriteRow newRow) {

		// Pick lists ignore navigation. Deselection on the master empties this detail; a selection
		// copies the link value and reloads the detail rows.
		if (!pickList) {
			if (NavigationEvent.Type.ROW_DESELCTION.equals(e.getType())) {
				clearModel();
			} else if (masterDetailLink != null && !master) {
				(masterDetailLink).setValue();
				loadDetail();
			}
		}
	}

	private void loadPickList(ReadWriteRow pickListValue) {

	}

	/**
	 * @return always {@code null}
	 */
	public ModelColumn getPickListColumn() {
		return null;
	}

	public ModelColumn getColumn(String name) {
		if (name == null) {
			return null;
		}

		// Names must match exactly; a null name returns null.
		for (ModelColumn column : columns) {
			if (column.getName().equals(name)) {
				return column;
			}
		}
		return null;
	}

	public Key getMasterDetailLink() {
		return masterDetailLink;
	}

	/**
	 * Call on the master: the primary key lies in this model, and the reference key lies in the
	 * detail, which shares the same Key.
	 */
	public void setMasterDetailLink(TableDataModel detail, String primaryKeyName, String foreignKeyName) {
		Key primary = new Key(getColumn(primaryKeyName), this, true);
		primary.setReferenceKey(new Key(detail.getColumn(foreignKeyName), detail, false));
		master = true;
		masterDetailLink = (primary);
		detail.setMasterLink(primary);
	}

	public void setMasterLink(Key key) {
		masterDetailLink = key;
		master = false;
	}

	public boolean saveCurrentRow() throws Exception {
		// With no selected row, nothing is saved and false is returned.
		return saveChanges(getCurrentRow());
	}

	/**
	 * Saves the specified row data regardless if the row has been changed or not. If null, nothing is saved.
	 * 
	 * @param saveRow
	 *            the row to save
	 * @return the result of the resolver, or {@code false} if the row is null
	 * @throws Exception
	 */
	public boolean saveChanges(ReadWriteRow saveRow) throws Exception {

		System.out.println("Row: " + saveRow);

		if (saveRow == null) {
			return false;
		}

		// Initiate the resolver to save the row data
		return getDataResolver().save(saveRow);
	}

	/**
	 * Every step below runs only if the resolver reports success; on failure, statuses and lists
	 * are left unchanged.
	 */
	public boolean saveChanges() throws Exception {

		// Initiate the resolver to save the row data
		boolean saved = getDataResolver().save();

		if (saved) {
			// Saving worked: rebuild the original data and clear the change lists
			if (originalData == null) {
				originalData = new ArrayList<ReadWriteRow>();
			}

			if (originalData.size() > 0) {
				originalData.clear();
			}

			if (deletedData != null) {
				for (ReadRow row : deletedData) {
					// Deleted rows leave visibleData before originalData is rebuilt from it.
					visibleData.remove(row);
				}

				deletedData.clear();
			}

			// Set the status of rows updated to LOADED and clear the list
			if (editedData != null) {
				for (ReadWriteRow row : editedData) {
					row.setStatus(RowStatus.LOADED);
				}
				editedData.clear();

			}
			// Set the status of rows inserted to LOADED and clear the list
			if (newData != null) {
				for (ReadWriteRow row : newData) {
					row.setStatus(RowStatus.LOADED);
				}
				newData.clear();
			}

			if (!filtered) {
				originalData.addAll(visibleData);
			} else {
				originalData.addAll(filteredData);
				// Row counts read visibleData again after the filter is dropped.
				filtered = false;
				filteredData.clear();
			}
		}

		return saved;
	}

	public Resolver getDataResolver() {
		return dataResolver;
	}

	/**
	 * Each call appends to the same list without clearing it, so repeated calls before a save add
	 * duplicates; the same holds for the two methods below.
	 */
	public List<ReadRow> getDeletedRows() {

		if (deletedData == null) {
			deletedData = new ArrayList<ReadRow>();
		}

		for (ReadWriteRow row : visibleData) {
			if (RowStatus.DELETED.equals(row.getStatus())) {
				deletedData.add(row);
			}
		}
		return deletedData;
	}

	public List<ReadWriteRow> getEditedRows() {
		if (editedData == null) {
			editedData = new ArrayList<ReadWriteRow>();
		}

		for (ReadWriteRow row : visibleData) {
			if (RowStatus.UPDATED.equals(row.getStatus())) {
				editedData.add(row);
			}
		}
		return editedData;
	}

	public List<ReadWriteRow> getInsertedRows() {

		if (newData == null) {
			newData = new ArrayList<ReadWriteRow>();
		}

		for (ReadWriteRow row : visibleData) {
			if (RowStatus.NEW.equals(row.getStatus())) {
				newData.add(row);
			}
		}
		return newData;
	}

	/**
	 * Rows are only marked DELETED: they stay visible, filteredData is untouched and no table
	 * event fires.
	 */
	public void deleteAllRows() {
		if (getRowCount() > 0 && visibleData != null) {
			for (ReadWriteRow row : visibleData) {
				row.setStatus(RowStatus.DELETED);
			}
		}
	}

	/**
	 * Writes the link value into every visible row's foreign key column, so LOADED rows become
	 * UPDATED.
	 */
	public void updateReference(Key linkKey) {
		if (getRowCount() > 0 && visibleData != null) {
			for (ReadWriteRow row : visibleData) {
				row.setValue(linkKey.getReferenceKey().getName(), linkKey.getValue());
			}
		}
	}
}
