package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.DateUtils;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date with its time; an empty cell for no date.
 */
@SuppressWarnings("serial")
public class DateTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? format((Date) value) : value == null ? "" : value.toString());
    }

    protected String format(Date date) {
        return DateUtils.format(date);
    }
}
