/*
 * Carries the new policy's opportunistic backup mode into the running service and into the
 * existing schedule when hasNewer accepts the schedules. A missing mode element counts as off. The
 * service is told the new on/off value on every applied change, but schedule() is called only when
 * the mode goes from off to on. Only ProcessException is caught and recorded, and the existing
 * policy is modified in place without being passed to setExistingPolicy.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.policy.OpportunisticModeType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;

import org.apache.log4j.Logger;

public class ScheduleOpportunisticBackupProcess extends AbstractCronProcess {

	private static final Logger log = Logger.getLogger(ScheduleOpportunisticBackupProcess.class);

	@Override
	public void execute() {
		try {
			final PolicyDocument existingPolicy = getExistingPolicy();
			final PolicyDocument newPolicy = getNewPolicy();
			
			if (existingPolicy == null) {
				throw new ProcessException("The existing policy cannot be null");
			}
			
			if (newPolicy == null) {
				throw new ProcessException("The new policy cannot be null");
			}
			
			ScheduleType existingSchedule = existingPolicy.getPolicy().getSchedule();
			ScheduleType newSchedule = newPolicy.getPolicy().getSchedule();

			OpportunisticModeType existingOpportunisticMode = existingSchedule.getOpportunisticMode();
			OpportunisticModeType newOpportunisticMode = newSchedule.getOpportunisticMode();
			
			boolean existingModeOn = (existingOpportunisticMode != null) && existingOpportunisticMode.getEnabled();
			boolean newModeOn = (newOpportunisticMode != null) && newOpportunisticMode.getEnabled();
			
			// If the new schedule is newer or forced, then apply
			if (hasNewer(existingSchedule, newSchedule)) {
				OpportunisticBackup opportunisticBackup = ServiceLocator.getOpportunisticBackup();
				opportunisticBackup.setModeOn(newModeOn);
				// schedule() is called only on the off-to-on transition. Existing off with new on
				// triggers it; on to on, or on to off, only updates the mode flag.
				if (!existingModeOn && newModeOn) {
					opportunisticBackup.schedule();
				}
				// The mode element is copied even when it is null, so a policy without a mode
				// clears the existing one.
				existingSchedule.setOpportunisticMode(newOpportunisticMode);
			}
			
		} catch (ProcessException pe) {
			log.error("Unable to compare the schedule days and times of the new and existing policy", pe);
			setException(pe);
		}
	}
	
	

}
