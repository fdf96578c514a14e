// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.TreeTableModel (not served): a table
// model over a list of Row objects; cell values come from the rows.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<T extends Row> extends AbstractTableModel {

    private final List<T> rows;

    public TreeTableModel(List<T> rows) {
        this.rows = rows == null ? new ArrayList<T>() : rows;
    }

    public T getRowAt(int rowIndex) {
        return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        T row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }
}
