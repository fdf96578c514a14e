package com.welvolin.continuity.agent.scheduler.expression;

/**
 * 
 * Enum containing the different types of fields in Cron
 *
 */

public enum CronField {
	/**
	 * Cron has no field for these three sub-second units.
	 */
	PICOSECOND,
	NANOSECOND,
	MILLISECOND,
	SECOND,
	MINUTE,
	HOUR,
	DAY_OF_WEEK,
	DAY_OF_MONTH,
	MONTH,
	YEAR;
}
