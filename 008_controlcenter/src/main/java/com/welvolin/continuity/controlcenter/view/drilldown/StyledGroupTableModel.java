/*
 * Groups the rows of a wrapped table model and supplies a cell style for each row. Group rows take
 * the style for their grouping level from groupStyles, and every other row takes the single
 * rowStyle. When there is no grouping column, no style is returned.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;

import javax.swing.table.TableModel;

class StyledGroupTableModel extends DefaultGroupTableModel implements StyleModel {

    private static final long serialVersionUID = 4936234855874300579L;
    private CellStyle[] groupStyles;
    private CellStyle rowStyle;

    /**
     * groupStyles needs one entry per grouping level; a group row at level 1 uses groupStyles[1].
     */
    public StyledGroupTableModel(TableModel tableModel, CellStyle rowStyle, CellStyle... groupStyles) {
        super(tableModel);
        this.groupStyles = groupStyles;
        this.rowStyle = rowStyle;
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        if (hasGroupColumns()) {
            Row row = getRowAt(rowIndex);
            CellStyle style = null;
            boolean topLevel = false;
            int level = 0;
            if (row instanceof DefaultGroupRow) {
                DefaultGroupRow defaultGroupRow = (DefaultGroupRow) row;
                level = defaultGroupRow.getLevel();
                topLevel = true;
            }
            // Climbs the parent chain until a group row is reached.
            while (!(row instanceof DefaultGroupRow)) {
                row = (Row) row.getParent();
            }

            if (topLevel) {
                assert level < groupStyles.length;
                style = groupStyles[level];
            } else {
                style = rowStyle;
            }
            return style;
        } else {
            return null;
        }
    }

    public boolean isCellStyleOn() {
        return true;
    }

}
