package com.welvolin.continuity.controlcenter.view.deployment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.springframework.richclient.core.DefaultMessage;

/**
 * A click on an activity's status that carries an error opens a dialog with the error's message and
 * details.
 */
public class DeploymentInfoMouseListener extends MouseAdapter {

    private final JTable table;

    public DeploymentInfoMouseListener(JTable table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            return;
        }
        Object value = table.getValueAt(row, column);
        if (value instanceof DeploymentInfo && ((DeploymentInfo) value).hasError()) {
            DeploymentInfo info = (DeploymentInfo) value;
            DeploymentInformationDialog dialog = new DeploymentInformationDialog(info.getErrorTitle(),
                    new DefaultMessage(info.getErrorMessage(), info.getErrorSeverity()));
            if (info.getErrorDetails() != null) {
                dialog.setDetails(info.getErrorDetails());
            }
            dialog.showDialog();
        }
    }
}
