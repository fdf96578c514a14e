package com.welvolin.continuity.controlcenter.component;

import java.util.Calendar;

class ThisMonthCalculator extends AbstractDateCalculator {

    /**
     * Sets the range from the first day of the current month until now.
     */
    @Override
    public void calculate() {
        // The end is read before moving to day 1, so it stays at now. The start keeps the current
        // time of day.
        Calendar cal = Calendar.getInstance();
        this.setEndDate(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        this.setStartDate(cal.getTime());
    }
}
