// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.AutoFilterBox (not served): the
// filter part of one column header of an AutoFilterTableHeader.
package com.jidesoft.grid;

import javax.swing.JPanel;

public class AutoFilterBox extends JPanel {

    private final int tableColumnIndex;
    private boolean filterButtonVisible = true;

    public AutoFilterBox(int tableColumnIndex) {
        this.tableColumnIndex = tableColumnIndex;
    }

    /** The model column this box filters. */
    public int getTableColumnIndex() {
        return tableColumnIndex;
    }

    public boolean isFilterButtonVisible() {
        return filterButtonVisible;
    }

    public void setFilterButtonVisible(boolean filterButtonVisible) {
        this.filterButtonVisible = filterButtonVisible;
    }
}
