/*
 * Sets the range from exactly days days ago, at the current time, up to now; for example 7 reaches
 * back one week to this moment.
 */
package com.welvolin.continuity.controlcenter.component;

import java.util.Calendar;
import java.util.Date;

class LastxDaysCalculator extends AbstractDateCalculator
{
	private int days = 0;

	public LastxDaysCalculator(int days)
	{
		this.days = days;
	}

	@Override
	public void calculate()
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -1 * this.days);
		this.setStartDate(cal.getTime());
		this.setEndDate(new Date());
	}
}
