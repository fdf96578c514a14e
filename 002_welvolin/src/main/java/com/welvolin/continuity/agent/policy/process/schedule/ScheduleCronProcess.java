package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.TimeWindowUtil;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.policy.PolicyDocument;

import org.apache.log4j.Logger;

/**
 * This process takes the cron schedule and updates the scheduler
 */
public class ScheduleCronProcess extends AbstractCronProcess {

	private static final Logger log = Logger.getLogger(ScheduleCronProcess.class);

	public void execute() {
		Cron cron = null;
		try {
			// A missing or null cron means there is nothing to reschedule.
			cron = (Cron) get(PolicyProcessKey.CRON, Cron.class, true);
			// As long as the cron is not null, then update the scheduler
			if (cron != null) {
				// Only schedule when every cron field is set
				if (cron.isSet(CronField.SECOND) && cron.isSet(CronField.MINUTE) &&
					cron.isSet(CronField.HOUR) && cron.isSet(CronField.DAY_OF_WEEK) &&
					cron.isSet(CronField.DAY_OF_MONTH) && cron.isSet(CronField.MONTH)) {
					
					log.info("Scheduling new cron " + cron.toString());
					// A cron with any field unset is skipped silently, with no error recorded.
					// Otherwise this replaces the backup job's trigger.
					TimeScheduler.getState().schedule(Jobs.BackupProcess, true, isTimeWindowSchedule(), cron.toString());
				}
			}
		} catch (Throwable e) {
			log.error("Unable to schedule the cron", e);
			setException(new ProcessException(e));
			if (cron == null) {
				log.error("The cron retrieved was null");
			} else {
				// toString is guarded separately because a malformed cron may be what failed.
				try {
					
					log.error("The cron value retrieved was " + cron.toString());
				} catch (Exception e1) {
					log.error("There is an error with the cron expression");
				}
			}
		}
	}
	
	/**
	 * This method gets the new policy and checks if its time window schedule is set.
	 * Without a new policy it falls back to the stored time window settings.
	 */
	
	private boolean isTimeWindowSchedule() {
		boolean isTimeWindowSchedule = false;
		
		// The new policy takes precedence, and stored settings are used only without it.
		PolicyDocument document = (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY);
		
		if (document != null) {
			// Any time window element in the new schedule, whatever its content, makes this a
			// time-window schedule.
			isTimeWindowSchedule = document.getPolicy().getSchedule().getTimeWindow() != null;
		} else {
			// If the policy can't be found, use the utility method
			// that reads the stored time window settings
			isTimeWindowSchedule = TimeWindowUtil.isTimeWindowSchedule();
		}
		return isTimeWindowSchedule;
	}

}
