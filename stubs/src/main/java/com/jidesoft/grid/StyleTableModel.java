// Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.StyleTableModel (not served).
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface StyleTableModel extends TableModel, StyleModel {
}
