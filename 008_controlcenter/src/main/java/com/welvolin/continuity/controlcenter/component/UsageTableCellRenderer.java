package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.common.company.CompanyColorsLoader;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a quota usage (a share from 0 to 1) as a coloured percentage label.
 */
@SuppressWarnings("serial")
public class UsageTableCellRenderer extends DefaultTableCellRenderer {

    /** Stamps every usage cell; made on first use, when the company colours are loaded. */
    private UsageLabel label;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (!(value instanceof Number)) {
            return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        }
        if (label == null) {
            label = new UsageLabel(0, CompanyColorsLoader.get());
        }
        label.setUsage(((Number) value).doubleValue());
        return label;
    }
}
