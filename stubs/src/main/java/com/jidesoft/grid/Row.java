// Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.Row (not served): one row of a
// row-based table model (tree tables, group tables).
package com.jidesoft.grid;

public interface Row {
    Object getValueAt(int columnIndex);

    Object getParent();
}
