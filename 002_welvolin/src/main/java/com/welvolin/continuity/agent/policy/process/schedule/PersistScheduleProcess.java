/*
 * Installs a given schedule into the existing policy held in shared state and switches the agent's
 * opportunistic backup mode to match that schedule, then stores the policy back under POLICY.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.policy.OpportunisticModeType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleDocument;
import com.welvolin.policy.ScheduleType;

import org.springframework.util.Assert;

/**
 * This process persists a schedule to the agent
 *
 */
public class PersistScheduleProcess extends AbstractPolicyProcess {

	private ScheduleType schedule;
	
	/**
	 * Spring's Assert rejects null with IllegalArgumentException, so execute can rely on schedule
	 * being set.
	 */
	public PersistScheduleProcess(ScheduleType schedule) {
		Assert.notNull(schedule, "Schedule may not be null");
		this.schedule = schedule;
	}
	
	public void execute() {
		PolicyDocument policy = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY);
		// The cast needs the given ScheduleType to be a ScheduleDocument.Schedule, else a
		// ClassCastException is thrown, and nothing in this method catches it.
		policy.getPolicy().setSchedule((ScheduleDocument.Schedule) schedule);
		// Set state of opportunistic mode
		OpportunisticModeType opportunisticMode = schedule.getOpportunisticMode();
		OpportunisticBackup oppoprtunisticBackup = ServiceLocator.getOpportunisticBackup();
		// Mode is on only when the schedule has an opportunistic element that is enabled; an
		// absent element turns the mode off.
		oppoprtunisticBackup.setModeOn((opportunisticMode != null && opportunisticMode.getEnabled()));
		getExistingPolicyParameters().set(PolicyProcessKey.POLICY, policy);
	}

}
