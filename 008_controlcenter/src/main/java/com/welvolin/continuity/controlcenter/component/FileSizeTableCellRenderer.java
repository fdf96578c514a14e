package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.common.util.FileUtil;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a byte count in its largest fitting unit, right-aligned.
 */
@SuppressWarnings("serial")
public class FileSizeTableCellRenderer extends DefaultTableCellRenderer {

    public FileSizeTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? FileUtil.byteCountToDisplaySize(((Number) value).longValue(), 2) : "");
    }
}
