package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import com.welvolin.continuity.common.util.FileUtil;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The selection tables' plain cells: sizes (Long) in readable units, dates in the short date and
 * time of the locale, anything else as its text.
 */
public class StandardJLableRenderer extends DefaultTableCellRenderer {

    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    @Override
    protected void setValue(Object value) {
        if (value instanceof Date) {
            setText(dateFormat.format((Date) value));
        } else if (value instanceof Long) {
            setText(FileUtil.byteCountToDisplaySize((Long) value, 2));
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
