package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.DateUtils;

import java.util.Date;

/**
 * Shows the day of a date, without the time.
 */
@SuppressWarnings("serial")
public class DateOnlyTableCellRenderer extends DateTableCellRenderer {

    @Override
    protected String format(Date date) {
        return DateUtils.format(date, "dd MMM yyyy");
    }
}
