package com.welvolin.continuity.controlcenter.util.date;

/**
 * Abstraction for implementations that calculate date ranges.  This
 * will perform whatever operation is needed against the date range model and set the
 * new date ranges on the given model.
 * 
 */
public interface DateRangeCalculator
{
	/**
	 * Perform the calculation on the given date range model.
	 * 
	 * @param model
	 */
	public void calculate(DateRangeModel model);
}
