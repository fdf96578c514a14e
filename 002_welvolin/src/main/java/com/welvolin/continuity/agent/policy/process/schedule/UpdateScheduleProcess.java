/*
 * Bundles the schedule update steps into one aggregate: day and time merge, cron retrieval, cron
 * comparison, cron scheduling, then opportunistic backup handling.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.AggregatePolicyProcess;

public class UpdateScheduleProcess extends AggregatePolicyProcess {

	/**
	 * New instances are built on each call, so each UpdateScheduleProcess gets its own step
	 * objects.
	 */
	private static AbstractPolicyProcess[] PROCESSES() {
		return new AbstractPolicyProcess[] {
				new ScheduleDaysTimeCompareProcess(),
				new RetrieveCronProcess(),
				new ScheduleCronCompareProcess(),
				new ScheduleCronProcess(),
				new ScheduleOpportunisticBackupProcess()
		};
	}

	public UpdateScheduleProcess() {
		super(PROCESSES());
	}
}
