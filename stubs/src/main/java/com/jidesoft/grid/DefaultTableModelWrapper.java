// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.DefaultTableModelWrapper (not
// served): a table model showing the rows of another model, optionally through a row index map
// (set by sorting, filtering and grouping subclasses). Events of the wrapped model are passed on.
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel implements StyleModel {

    private TableModel actualModel;

    /** Row i of this model is row indexes[i] of the actual model; null means the same row. */
    protected int[] indexes;

    private final TableModelListener listener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            actualModelChanged(e);
        }
    };

    public DefaultTableModelWrapper(TableModel model) {
        actualModel = model;
        if (model != null) {
            model.addTableModelListener(listener);
        }
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    /** Rebuilds the row index map from the actual model; subclasses that map rows override it. */
    protected void refresh() {
    }

    /** Called when the actual model fires an event. */
    protected void actualModelChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            refresh();
            fireTableStructureChanged();
        } else if (indexes == null) {
            refresh();
            if (indexes == null) {
                fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            } else {
                fireTableDataChanged();
            }
        } else {
            refresh();
            fireTableDataChanged();
        }
    }

    public int getActualRowAt(int row) {
        if (indexes == null) {
            return row;
        }
        return row >= 0 && row < indexes.length ? indexes[row] : -1;
    }

    /** The row of this model that shows the given actual row, or -1. */
    public int getVisualRowAt(int actualRow) {
        if (indexes == null) {
            return actualRow;
        }
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == actualRow) {
                return i;
            }
        }
        return -1;
    }

    public int getRowCount() {
        if (indexes != null) {
            return indexes.length;
        }
        return actualModel == null ? 0 : actualModel.getRowCount();
    }

    public int getColumnCount() {
        return actualModel == null ? 0 : actualModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return actualModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return actualModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        int actual = getActualRowAt(row);
        return actual < 0 ? null : actualModel.getValueAt(actual, column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        int actual = getActualRowAt(row);
        return actual >= 0 && actualModel.isCellEditable(actual, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        int actual = getActualRowAt(row);
        if (actual >= 0) {
            actualModel.setValueAt(value, actual, column);
        }
    }

    /** The style of the wrapped model, when it has one. */
    public CellStyle getCellStyleAt(int row, int column) {
        int actual = getActualRowAt(row);
        if (actual >= 0 && actualModel instanceof StyleModel && ((StyleModel) actualModel).isCellStyleOn()) {
            return ((StyleModel) actualModel).getCellStyleAt(actual, column);
        }
        return null;
    }

    public boolean isCellStyleOn() {
        return actualModel instanceof StyleModel && ((StyleModel) actualModel).isCellStyleOn();
    }
}
