package com.welvolin.continuity.controlcenter.component;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model over a list of row objects. Subclasses give the column names and classes and read
 * a column of a row; the model may show a leading column of row numbers (on unless switched off).
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public abstract class BaseTableModel extends AbstractTableModel {

    private List rows;

    private boolean rowNumbers = true;

    private String[] columnNames = new String[0];

    private Class[] columnClasses = new Class[0];

    public BaseTableModel() {
        this(null);
    }

    public BaseTableModel(List rows) {
        this.rows = rows != null ? rows : new ArrayList();
    }

    public void setRowNumbers(boolean rowNumbers) {
        if (this.rowNumbers != rowNumbers) {
            this.rowNumbers = rowNumbers;
            fireTableStructureChanged();
        }
    }

    public boolean hasRowNumbers() {
        return rowNumbers;
    }

    public void createColumnInfo() {
        columnClasses = createColumnClasses();
        columnNames = createColumnNames();
    }

    protected abstract Class[] createColumnClasses();

    protected abstract String[] createColumnNames();

    protected abstract Object getValueAtInternal(Object row, int columnIndex);

    protected boolean isCellEditableInternal(Object row, int columnIndex) {
        return false;
    }

    protected void setValueAtInternal(Object value, Object row, int columnIndex) {
    }

    private int offset() {
        return rowNumbers ? 1 : 0;
    }

    public int getColumnCount() {
        return columnNames.length + offset();
    }

    @Override
    public String getColumnName(int column) {
        return rowNumbers && column == 0 ? "#" : columnNames[column - offset()];
    }

    @Override
    public Class getColumnClass(int column) {
        return rowNumbers && column == 0 ? Integer.class : columnClasses[column - offset()];
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int column) {
        return rowNumbers && column == 0 ? Integer.valueOf(rowIndex + 1) : getValueAtInternal(rows.get(rowIndex), column - offset());
    }

    @Override
    public boolean isCellEditable(int rowIndex, int column) {
        return !(rowNumbers && column == 0) && isCellEditableInternal(rows.get(rowIndex), column - offset());
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int column) {
        setValueAtInternal(value, rows.get(rowIndex), column - offset());
        fireTableCellUpdated(rowIndex, column);
    }

    public List getRows() {
        return rows;
    }

    public void setRows(List rows) {
        this.rows = rows != null ? rows : new ArrayList();
        fireTableDataChanged();
    }

    public Object getRow(int index) {
        return rows.get(index);
    }

    public int rowOf(Object row) {
        return rows.indexOf(row);
    }

    public void addRow(Object row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void remove(int index) {
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }
}
