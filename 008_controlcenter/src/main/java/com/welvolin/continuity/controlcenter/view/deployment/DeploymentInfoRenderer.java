package com.welvolin.continuity.controlcenter.view.deployment;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an activity's status as its icon and status text, with its tooltip.
 */
@SuppressWarnings("serial")
public class DeploymentInfoRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        if (value instanceof DeploymentInfo) {
            DeploymentInfo info = (DeploymentInfo) value;
            label.setIcon(info.getIcon());
            label.setText(info.getStatusMessage());
            label.setToolTipText(info.getTooltip());
        } else {
            label.setIcon(null);
            label.setToolTipText(null);
        }
        return label;
    }
}
