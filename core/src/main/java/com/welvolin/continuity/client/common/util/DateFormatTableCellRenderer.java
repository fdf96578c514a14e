package com.welvolin.continuity.client.common.util;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows dates in a table with the given format; other values as text, null as blank.
 */
public class DateFormatTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final DateFormat format;

    public DateFormatTableCellRenderer(DateFormat format) {
        this.format = format;
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? format.format((Date) value) : value == null ? "" : value.toString());
    }
}
