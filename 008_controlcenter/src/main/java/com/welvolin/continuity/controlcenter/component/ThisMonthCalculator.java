package com.welvolin.continuity.controlcenter.component;

import java.util.Calendar;

import org.apache.commons.lang.time.DateUtils;

class ThisMonthCalculator extends AbstractDateCalculator {

    /**
     * Sets the range from the first day of the current month until now.
     */
    @Override
    public void calculate() {
        // The end is now; the start is the beginning of the month's first day.
        Calendar cal = Calendar.getInstance();
        this.setEndDate(cal.getTime());
        this.setStartDate(DateUtils.truncate(cal, Calendar.MONTH).getTime());
    }
}
