package com.welvolin.continuity.controlcenter.util.date;

import java.util.Calendar;

import org.apache.commons.lang.time.DateUtils;

/**
 * Sets the date range to a month in the current year.
 *
 * Example: Jan 1st 00:00:00 current year till Jan 31st 23:59:59 current year.
 */
public class MonthCalculator implements DateRangeCalculator {
    
    protected int month = 0;
    
    /**
     * Constructor
     * @param month month for the calculation
     */
    public MonthCalculator(int month) {
        this.month = month;
    }
    
    /**
     * Calculate the date range for a certain month. The month is
     * specified in the constructor.
     * 
     * model The model where the dates are stored
     */
    public void calculate(DateRangeModel model) {
        Calendar cal = Calendar.getInstance();

        // Truncate at first day in the current month at 00:00 and set start value to model
        cal = DateUtils.truncate(cal, Calendar.MONTH);
        // Truncating first makes the day 1, so setting a shorter month cannot roll over into the
        // next one.
        cal.set(Calendar.MONTH, month);
        model.setStartDate(cal.getTime());

        // Add a month and subtract one second to get the last second of the last day
        // in the month
        cal.set(Calendar.MONTH, month+1);
        cal.add(Calendar.SECOND, -1);
        model.setEndDate(cal.getTime());
    }
}
