// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.RowStripeTableStyleProvider (not
// served): gives the rows of a SortableTable alternating background colours.
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.JTable;

public class RowStripeTableStyleProvider {

    private final Color[] colors;

    public RowStripeTableStyleProvider() {
        this(new Color[]{new Color(253, 253, 244), new Color(0xF2F7FD)});
    }

    public RowStripeTableStyleProvider(Color[] colors) {
        this.colors = colors;
    }

    /** A new style for each call, so callers may change it. */
    public CellStyle getCellStyleAt(JTable table, int row, int column) {
        CellStyle style = new CellStyle();
        style.setBackground(colors[row % colors.length]);
        return style;
    }
}
