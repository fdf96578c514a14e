package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.SecureWipeStatus;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a remote wipe or revoke status by its message ("SecureWipeState.&lt;state&gt;") and the
 * time it was last updated.
 */
@SuppressWarnings("serial")
public class SecureWipeStatusRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        if (!(value instanceof SecureWipeStatus) || ((SecureWipeStatus) value).getSecureWipeState() == null) {
            setText("");
            return;
        }
        SecureWipeStatus status = (SecureWipeStatus) value;
        String text = ViewUtil.getMessage("SecureWipeState." + status.getSecureWipeState());
        setText(status.getUpdated() == null ? text : text + " (" + DateUtils.format(status.getUpdated()) + ")");
    }
}
