package com.welvolin.continuity.controlcenter.util.date;

import java.util.Calendar;

import org.apache.commons.lang.time.DateUtils;

/**
 * Sets the date range to: 1st of January 00:00:00 - 31st of December 23:59:59.
 *
 * Example: Jan 1st 00:00:00 till Dec 31st 23:59:59 of the given year.
 */
public class YearCalculator implements DateRangeCalculator {
    
    /** Year used */
    protected int year = Calendar.getInstance().get(Calendar.YEAR);
    
    /**
     * Constructor
     * @param year year used in date range
     */
    public YearCalculator(int year) {
        this.year = year;
    }
    
    /**
     * Calculate date range from 1st of January to 31st of December
     * for the year given in the constructor.
     *
     * @param model where the dates are stored
     */
    public void calculate(DateRangeModel model) {
        Calendar cal = Calendar.getInstance();
        
        // Truncate start date to 1st of January and set value to model
        cal = DateUtils.truncate(cal, Calendar.YEAR);
        cal.set(Calendar.YEAR, year);
        model.setStartDate(cal.getTime());
        
        // Get the last second of the 31st of December in that year and set value to model
        cal.set(Calendar.YEAR, year+1);
        cal.add(Calendar.SECOND, -1);
        model.setEndDate(cal.getTime());
    }
}
