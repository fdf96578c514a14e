package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the reason of a backup session by its message, key "BackupSessionEventReason.&lt;reason&gt;".
 */
@SuppressWarnings("serial")
public class BackupSessionEventReasonTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(value == null ? "" : ViewUtil.getMessage(getPrefix() + "." + value));
    }

    protected String getPrefix() {
        return "BackupSessionEventReason";
    }
}
