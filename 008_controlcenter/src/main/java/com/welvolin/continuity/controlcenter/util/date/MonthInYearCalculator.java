package com.welvolin.continuity.controlcenter.util.date;

import java.util.Calendar;

import org.apache.commons.lang.time.DateUtils;

/**
 * Sets the date range to a month in a certain year
 * indicated by a variable. This allows the year to
 * change between calls to calculate.
 *
 * Example: Jan 1st 00:00:00 selected year till Jan 31st 23:59:59 selected year.
 */
public class MonthInYearCalculator implements DateRangeCalculator {
    
    protected int month = 0;
    /**
     * Read on every calculate call, so the year can change between calls.
     */
    protected CalculatorVariable<Integer> yearVariable;
    
    /**
     * Constructor
     * @param month month for the calculation
     * @param yearVariable holds variable that indicates the year
     */
    public MonthInYearCalculator(int month, CalculatorVariable<Integer> yearVariable) {
        if (yearVariable == null)
            throw new IllegalArgumentException("yearVariable may not be null");
        
        this.month = month;
        this.yearVariable = yearVariable;
    }
    
    /**
     * Calculate the date range for a certain month. The month is
     * specified in the constructor.
     * 
     * model The model where the dates are stored
     */
    public void calculate(DateRangeModel model) {
        Calendar cal = Calendar.getInstance();
        
        // Set year to year specified by yearVariable
        cal.set(Calendar.YEAR, yearVariable.variable());
        
        // Truncate at first day in the month at 00:00 and set start value to model
        cal = DateUtils.truncate(cal, Calendar.MONTH);
        cal.set(Calendar.MONTH, month);
        model.setStartDate(cal.getTime());

        // Add a month and subtract one second to get the last second of the last day
        // in the month
        cal.set(Calendar.MONTH, month+1);
        cal.add(Calendar.SECOND, -1);
        model.setEndDate(cal.getTime());
    }
}
