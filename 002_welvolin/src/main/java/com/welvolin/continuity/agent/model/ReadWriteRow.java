package com.welvolin.continuity.agent.model;

import java.util.List;

/**
 * Adds write access to a row: setting values marks a loaded row as updated.
 */
public class ReadWriteRow extends ReadRow {
	public ReadWriteRow(TableDataModel owner, RowStatus status) {
		super(owner, status);
	}

	public ReadWriteRow(TableDataModel owner) {
		super(owner, true);
	}

	public ReadWriteRow(ReadRow row) {
		super(row);
	}

	public ReadWriteRow(List<ModelColumn> columns) {
		super(columns);
	}

	/**
	 * The index must lie within the column list, or IllegalArgumentException is thrown. An
	 * existing value is changed in place; otherwise a new value typed by the column is stored at
	 * that index.
	 */
	public void setValue(int index, Object value) {

		ColumnValue dataValue = null;
		if (index >= 0 && index < this.columns.size()) {
			if ((this.values != null && !this.values.isEmpty()) && index < this.values.size()) {
				dataValue = this.values.get(index);
			}
			if (dataValue != null) {
				dataValue.setValue(value);
			} else {
				dataValue = new ColumnValue(value, this.columns.get(index).getDataType());
				while (values.size() <= index) {
					values.add(null);
				}
				values.set(index, dataValue);
			}
			// Only LOADED becomes UPDATED, so NEW rows stay inserts and DELETED rows stay deleted.
			status = status != null && status.equals(RowStatus.LOADED) ? RowStatus.UPDATED : status;
		} else {
			throw new IllegalArgumentException("Index must be in the corect range");
		}
	}

	/**
	 * An unknown column name is ignored silently.
	 */
	public void setValue(String column, Object value) {
		int index = findColumnIndex(column);
		if (index != -1) {
			setValue(index, value);
		}
	}

	public void setStatus(RowStatus status) {
		this.status = status;
	}

	public void setVisibility(Visibility visibility) {
		this.visibility = visibility;
	}

	public void setColumns(List<ModelColumn> columns) {
		this.columns = columns;
	}
}
