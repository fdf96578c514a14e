// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.SortableTableModel (not served):
// shows the rows of another model sorted by one or more columns (stable sort, comparators from the
// served jide-oss ObjectComparatorManager).
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

public class SortableTableModel extends DefaultTableModelWrapper {

    /** Sorted columns, most significant first; each entry is {column, ascending ? 1 : 0}. */
    private final List<int[]> sortColumns = new ArrayList<int[]>();

    public SortableTableModel(TableModel model) {
        super(model);
    }

    /** The context the column's comparator is looked up with; null for the default one. */
    public ComparatorContext getColumnComparatorContext(int column) {
        return null;
    }

    /** Sorts by the column; reset drops the other sorted columns, otherwise the column is added last. */
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (reset) {
            sortColumns.clear();
        } else {
            for (int i = sortColumns.size() - 1; i >= 0; i--) {
                if (sortColumns.get(i)[0] == column) {
                    sortColumns.remove(i);
                }
            }
        }
        sortColumns.add(new int[]{column, ascending ? 1 : 0});
        refresh();
        fireTableDataChanged();
    }

    /** 0 when the column is not sorted, 1 ascending, -1 descending. */
    public int getSortDirection(int column) {
        for (int[] s : sortColumns) {
            if (s[0] == column) {
                return s[1] == 1 ? 1 : -1;
            }
        }
        return 0;
    }

    /** The rank of the column in the sort (0 = most significant), or -1. */
    public int getSortRank(int column) {
        for (int i = 0; i < sortColumns.size(); i++) {
            if (sortColumns.get(i)[0] == column) {
                return i;
            }
        }
        return -1;
    }

    public int getSortedColumnCount() {
        return sortColumns.size();
    }

    @Override
    protected void refresh() {
        final TableModel model = getActualModel();
        if (sortColumns.isEmpty() || model == null) {
            indexes = null;
            return;
        }
        int count = model.getRowCount();
        Integer[] rows = new Integer[count];
        for (int i = 0; i < count; i++) {
            rows[i] = i;
        }
        final int n = sortColumns.size();
        final int[] cols = new int[n];
        final boolean[] asc = new boolean[n];
        final Comparator[] comparators = new Comparator[n];
        for (int i = 0; i < n; i++) {
            cols[i] = sortColumns.get(i)[0];
            asc[i] = sortColumns.get(i)[1] == 1;
            Class<?> type = model.getColumnClass(cols[i]);
            Comparator c = ObjectComparatorManager.getComparator(type, getColumnComparatorContext(cols[i]));
            comparators[i] = c != null ? c : ObjectComparatorManager.getComparator(type);
        }
        Arrays.sort(rows, new Comparator<Integer>() {
            @SuppressWarnings("unchecked")
            public int compare(Integer r1, Integer r2) {
                for (int i = 0; i < n; i++) {
                    Object v1 = model.getValueAt(r1, cols[i]);
                    Object v2 = model.getValueAt(r2, cols[i]);
                    int result;
                    if (v1 == null || v2 == null) {
                        result = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
                    } else if (comparators[i] != null) {
                        result = comparators[i].compare(v1, v2);
                    } else if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
                        result = ((Comparable) v1).compareTo(v2);
                    } else {
                        result = v1.toString().compareTo(v2.toString());
                    }
                    if (result != 0) {
                        return asc[i] ? result : -result;
                    }
                }
                return 0;
            }
        });
        int[] sorted = new int[count];
        for (int i = 0; i < count; i++) {
            sorted[i] = rows[i];
        }
        indexes = sorted;
    }
}
