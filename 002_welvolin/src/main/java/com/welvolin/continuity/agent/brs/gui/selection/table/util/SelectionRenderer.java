package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a SelectionState cell as the state's icon.
 */
public class SelectionRenderer extends SelectionLabel implements TableCellRenderer {

    public SelectionRenderer() {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        setSelectionState(value instanceof SelectionState ? (SelectionState) value : SelectionState.UN_SELECTED);
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
