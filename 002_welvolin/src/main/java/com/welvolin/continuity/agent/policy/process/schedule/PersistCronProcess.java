/*
 * Writes the cron held under CRON in shared state into the existing policy's schedule. If the
 * policy has no schedule element, one is created first. The schedule is then marked changed and
 * the policy is stored back through setExistingPolicy. Errors are logged and recorded via
 * setException, with any failure other than ProcessException wrapped.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;

import org.apache.log4j.Logger;

/**
 * This process persists a new cron to an existing schedule
 *
 */
public class PersistCronProcess extends AbstractCronProcess {

	private static final Logger log = Logger.getLogger(PersistCronProcess.class);
	
	public void execute() {
		try {
			Cron cron = (Cron) get(PolicyProcessKey.CRON, Cron.class, false);
			PolicyDocument existingPolicy = getExistingPolicy();
			if (existingPolicy == null) {
				throw new ProcessException("The existing policy cannot be null");
			}
			ScheduleType existingSchedule = existingPolicy.getPolicy().getSchedule();
			// A policy without a schedule gets a new one, so apply always has a target.
			if (existingSchedule == null) {
				existingSchedule = existingPolicy.getPolicy().addNewSchedule();
			}
			apply(existingSchedule, cron);
			existingSchedule.setChanged(true);
			setExistingPolicy(existingPolicy);
		} catch (ProcessException e) {
			log.error("Unable to persist cron to schedule", e);
			setException(e);
		} catch (Throwable e) {
			log.error("Unable to persist cron to schedule", e);
			setException(new ProcessException(e));
		}
	}

}
