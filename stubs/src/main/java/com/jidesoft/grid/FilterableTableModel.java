// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.FilterableTableModel (not served):
// shows the rows of another model that pass its filters: a quick text filter (QuickTableFilterField)
// and per-column value filters (AutoFilterTableHeader).
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

public class FilterableTableModel extends DefaultTableModelWrapper implements IFilterableTableModel {

    private String filterText = "";
    private int[] filterColumns;
    private boolean fromStart;
    private final Map<Integer, Set<Object>> columnValues = new HashMap<Integer, Set<Object>>();

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    /** Keeps the rows where one of the columns (all when null) holds the text, ignoring case. */
    void setQuickFilter(String text, int[] columns, boolean fromStart) {
        this.filterText = text == null ? "" : text.trim().toLowerCase();
        this.filterColumns = columns;
        this.fromStart = fromStart;
        refresh();
        fireTableDataChanged();
    }

    /** Keeps the rows whose value in the column is one of the values; null removes the filter. */
    void setColumnValues(int column, Set<Object> values) {
        if (values == null) {
            columnValues.remove(column);
        } else {
            columnValues.put(column, values);
        }
        refresh();
        fireTableDataChanged();
    }

    Set<Object> getColumnValues(int column) {
        return columnValues.get(column);
    }

    @Override
    protected void refresh() {
        TableModel model = getActualModel();
        if (model == null || (filterText.length() == 0 && columnValues.isEmpty())) {
            indexes = null;
            return;
        }
        List<Integer> rows = new ArrayList<Integer>();
        for (int row = 0; row < model.getRowCount(); row++) {
            if (passesColumnValues(model, row) && passesText(model, row)) {
                rows.add(row);
            }
        }
        int[] result = new int[rows.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = rows.get(i);
        }
        indexes = result;
    }

    private boolean passesColumnValues(TableModel model, int row) {
        for (Map.Entry<Integer, Set<Object>> e : columnValues.entrySet()) {
            if (!e.getValue().contains(model.getValueAt(row, e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private boolean passesText(TableModel model, int row) {
        if (filterText.length() == 0) {
            return true;
        }
        int count = filterColumns == null ? model.getColumnCount() : filterColumns.length;
        for (int i = 0; i < count; i++) {
            int column = filterColumns == null ? i : filterColumns[i];
            if (column < 0 || column >= model.getColumnCount()) {
                continue;
            }
            Object value = model.getValueAt(row, column);
            if (value != null) {
                String s = value.toString().toLowerCase();
                if (fromStart ? s.startsWith(filterText) : s.contains(filterText)) {
                    return true;
                }
            }
        }
        return false;
    }
}
