package com.welvolin.continuity.controlcenter.component;

/**
 * Shows the reason of a restore session by its message, key "RestoreSessionEventReason.&lt;reason&gt;".
 */
@SuppressWarnings("serial")
public class RestoreSessionEventReasonTableCellRenderer extends BackupSessionEventReasonTableCellRenderer {

    @Override
    protected String getPrefix() {
        return "RestoreSessionEventReason";
    }
}
