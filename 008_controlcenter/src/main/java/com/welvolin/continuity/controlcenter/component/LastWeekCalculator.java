/*
 * Sets the range to the previous full week, ending on last Saturday.
 */
package com.welvolin.continuity.controlcenter.component;

import java.util.Calendar;

class LastWeekCalculator extends AbstractDateCalculator
{
	@Override
	public void calculate()
	{
		Calendar cal = Calendar.getInstance();

		// Sunday is 1, so on Wednesday (4) the end moves back four days to last Saturday and the
		// start six more to the Sunday before.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DAY_OF_MONTH, -1 * dayOfWeek);
		this.setEndDate(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, -6);
		this.setStartDate(cal.getTime());
	}
}
