// Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.IFilterableTableModel (not
// served): a table model that shows only the rows passing its filters.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface IFilterableTableModel extends TableModel {
}
