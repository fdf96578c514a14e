package com.welvolin.continuity.agent.scheduler;

/**
 * Defines the units of time
 */
public enum TimeUnit {
	/**
	 * Snoozer handles only SECOND, MINUTE, HOUR, DAY and MONTH.
	 */
	SECOND, MINUTE, HOUR, DAY, MILLISECOND, NANOSECOND, MONTH, YEAR
}
