// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.DefaultGroupTableModel (not served):
// shows the rows of another model grouped by the values of its group columns, each group under a
// DefaultGroupRow heading (groups in the order their values first appear).
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class DefaultGroupTableModel extends DefaultTableModelWrapper {

    private final List<Integer> groupColumns = new ArrayList<Integer>();
    /** The rows shown, null while nothing is grouped. */
    private List<Row> rows;

    public DefaultGroupTableModel(TableModel model) {
        super(model);
    }

    /** A row of the wrapped model inside a group. */
    private class DataRow implements Row {
        final int actualRow;
        final Object parent;

        DataRow(int actualRow, Object parent) {
            this.actualRow = actualRow;
            this.parent = parent;
        }

        public Object getValueAt(int columnIndex) {
            return getActualModel().getValueAt(actualRow, columnIndex);
        }

        public Object getParent() {
            return parent;
        }

        @Override
        public String toString() {
            return String.valueOf(getValueAt(0));
        }
    }

    public void addGroupColumn(int column) {
        groupColumns.add(column);
    }

    public void clearGroupColumns() {
        groupColumns.clear();
    }

    public boolean hasGroupColumns() {
        return !groupColumns.isEmpty();
    }

    /** Groups the rows by the group columns now set and tells the listeners. */
    public void groupAndRefresh() {
        refresh();
        fireTableDataChanged();
    }

    @Override
    protected void refresh() {
        if (groupColumns.isEmpty() || getActualModel() == null) {
            rows = null;
            indexes = null;
            return;
        }
        List<Integer> all = new ArrayList<Integer>();
        for (int i = 0; i < getActualModel().getRowCount(); i++) {
            all.add(i);
        }
        List<Row> result = new ArrayList<Row>();
        group(all, 0, null, result);
        rows = result;
        indexes = new int[result.size()];
        for (int i = 0; i < indexes.length; i++) {
            Row row = result.get(i);
            indexes[i] = row instanceof DataRow ? ((DataRow) row).actualRow : -1;
        }
    }

    private void group(List<Integer> actualRows, int level, Object parent, List<Row> out) {
        int column = groupColumns.get(level);
        Map<Object, List<Integer>> groups = new LinkedHashMap<Object, List<Integer>>();
        for (Integer r : actualRows) {
            Object key = getActualModel().getValueAt(r, column);
            List<Integer> members = groups.get(key);
            if (members == null) {
                members = new ArrayList<Integer>();
                groups.put(key, members);
            }
            members.add(r);
        }
        for (Map.Entry<Object, List<Integer>> g : groups.entrySet()) {
            DefaultGroupRow groupRow = new DefaultGroupRow(parent, level, getActualModel().getColumnName(column), g.getKey());
            out.add(groupRow);
            if (level + 1 < groupColumns.size()) {
                group(g.getValue(), level + 1, groupRow, out);
            } else {
                for (Integer r : g.getValue()) {
                    out.add(new DataRow(r, groupRow));
                }
            }
        }
    }

    public Row getRowAt(int rowIndex) {
        if (rows != null) {
            return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : null;
        }
        return rowIndex >= 0 && rowIndex < getRowCount() ? new DataRow(rowIndex, null) : null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return getActualRowAt(rowIndex) >= 0 && super.isCellEditable(rowIndex, columnIndex);
    }
}
