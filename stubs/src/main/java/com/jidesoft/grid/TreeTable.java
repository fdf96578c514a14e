// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.TreeTable (not served): a
// SortableTable showing a TreeTableModel.
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {

    private boolean showTreeLines;

    public TreeTable() {
        super();
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    /** Kept for the callers; rows are drawn without tree lines here. */
    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
    }

    /** When false the columns keep their widths (no auto-resize). */
    public void setColumnAutoResizable(boolean resizable) {
        setAutoResizeMode(resizable ? JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS : JTable.AUTO_RESIZE_OFF);
    }
}
