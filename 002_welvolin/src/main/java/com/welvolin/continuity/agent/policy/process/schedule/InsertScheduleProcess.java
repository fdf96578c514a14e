/*
 * Runs the steps for adding a new schedule as one aggregate: build the cron from the new schedule,
 * ScheduleCronProcess, ScheduleOpportunisticBackupProcess, then PersistPolicyProcess for the
 * EXISTING parameters.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.AggregatePolicyProcess;
import com.welvolin.continuity.agent.policy.process.PersistPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;

/**
 * This process inserts new nodes into an existing schedule document
 *
 */
public class InsertScheduleProcess extends AggregatePolicyProcess {

	/**
	 * Builds fresh instances on each call. ScheduleCronProcess reads the CRON that
	 * InsertScheduleCronProcess stores, so the latter is listed first.
	 */
	private static AbstractPolicyProcess[] PROCESSES() {
		return new AbstractPolicyProcess[] 
		            {	new InsertScheduleCronProcess(), 
		            	new ScheduleCronProcess(), 
		            	new ScheduleOpportunisticBackupProcess(),
		            	new PersistPolicyProcess(PolicyProcessKey.EXISTING)};
	}
	
	public InsertScheduleProcess() {
		super(PROCESSES());
	}
}
