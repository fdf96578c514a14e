// Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.HierarchicalTableModel (not
// served): a table model whose rows can open a child component beneath them in a HierarchicalTable.
package com.jidesoft.grid;

public interface HierarchicalTableModel {
    boolean hasChild(int row);

    boolean isHierarchical(int row);

    Object getChildValueAt(int row);

    boolean isExpandable(int row);
}
