package com.welvolin.continuity.controlcenter.util.date;

import java.util.Calendar;

import org.apache.commons.lang.time.DateUtils;

/**
 * Set the date range to the last X Months, like the last 3 months.
 */
public class LastXMonthsCalculator implements DateRangeCalculator {
    
    /** Number of months selected */
    protected int noOfMonths;
    
    /**
     * Constructor
     * @param noOfMonths number of months
     */
    public LastXMonthsCalculator(int noOfMonths) {
        this.noOfMonths = noOfMonths;
    }
    
    /**
     * Calculates the date range from current date to noOfMonths ago
     */
    public void calculate(DateRangeModel model) {
        Calendar cal = Calendar.getInstance();

        // Last second of today (23:59:59), set as end value to model
        cal = DateUtils.truncate(cal, Calendar.DAY_OF_MONTH);
        // Midnight tomorrow minus one second gives 23:59:59 today, so the whole of today is inside
        // the range.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.SECOND, -1);
        model.setEndDate(cal.getTime());

        // Truncate at 00:00 today, reduce months and set start value to model
        cal = DateUtils.truncate(cal, Calendar.DAY_OF_MONTH);
        // Calendar clamps the day: day 31 minus one month into a 30-day month gives day 30.
        cal.add(Calendar.MONTH, -noOfMonths);
        model.setStartDate(cal.getTime());
    }
}
