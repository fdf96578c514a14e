// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.DefaultGroupRow (not served): the
// heading row of a group in a DefaultGroupTableModel; its text is "<column name>: <value>".
package com.jidesoft.grid;

public class DefaultGroupRow implements Row {

    private final Object parent;
    private final int level;
    private final String columnName;
    private final Object value;

    public DefaultGroupRow(Object parent, int level, String columnName, Object value) {
        this.parent = parent;
        this.level = level;
        this.columnName = columnName;
        this.value = value;
    }

    /** 0 for the groups of the first group column, 1 for the next, ... */
    public int getLevel() {
        return level;
    }

    public Object getParent() {
        return parent;
    }

    public Object getValueAt(int columnIndex) {
        return columnIndex == 0 ? toString() : null;
    }

    @Override
    public String toString() {
        return columnName + ": " + value;
    }
}
