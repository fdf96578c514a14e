package com.welvolin.continuity.agent.brs.gui.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders cells whose values are labels the model built: the label itself, in the table's
 * selection colours when its row is selected.
 */
public class JLabelTableCellRenderer implements TableCellRenderer {

	private final DefaultTableCellRenderer fallback = new DefaultTableCellRenderer();

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (!(value instanceof JLabel)) {
			return fallback.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		JLabel label = (JLabel) value;
		label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		label.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return label;
	}
}
