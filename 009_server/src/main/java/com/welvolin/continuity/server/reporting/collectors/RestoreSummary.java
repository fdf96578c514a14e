/*
 * Immutable holder of the period and all-time successful restore counts from RestoreDataCollector,
 * in that constructor order.
 */
package com.welvolin.continuity.server.reporting.collectors;

public class RestoreSummary {

	private long restoresPerformedForPeriod;
	private long restoresPerformedEver;

	public RestoreSummary(long restoresPerformedForPeriod, long restoresPerformedEver) {
		this.restoresPerformedForPeriod = restoresPerformedForPeriod;
		this.restoresPerformedEver = restoresPerformedEver;
	}

	public long getRestoresPerformedForPeriod() {
		return restoresPerformedForPeriod;
	}

	public long getRestoresPerformedEver() {
		return restoresPerformedEver;
	}
}
