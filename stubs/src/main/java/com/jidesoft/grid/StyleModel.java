// Stand-in for the commercial JIDE Grids interface com.jidesoft.grid.StyleModel (not served): a model
// that gives each cell a CellStyle.
package com.jidesoft.grid;

public interface StyleModel {
    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
