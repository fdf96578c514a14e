/*
 * Builds the backup cron from the new policy's schedule and stores it under CRON in shared state
 * for later steps such as ScheduleCronProcess. The starting cron is whatever CRON already holds;
 * failing that, one parsed from the backup job's registered trigger; failing that, an empty Cron.
 * Explicit days and time window are applied over it, with preset days and start time used only
 * when those elements are absent. Day of month and month are then forced. Failures are logged and
 * recorded with setException rather than thrown.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.scheduler.cronparser.TimeParser;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.continuity.agent.scheduler.jobs.Jobs;
import com.welvolin.policy.DaysDocument;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.TimeWindowDocument;

import org.apache.log4j.Logger;

/**
 * This process builds the cron from the new schedule
 *
 */
public class InsertScheduleCronProcess extends AbstractCronProcess {

	private static final Logger log = Logger.getLogger(InsertScheduleCronProcess.class);

	protected ScheduleType getOldSchedule() {
		PolicyDocument doc = (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY);
		return doc.getPolicy().getSchedule();
	}

	protected ScheduleType getNewSchedule() {
		PolicyDocument doc = (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY);
		return doc.getPolicy().getSchedule();
	}

	protected Cron getCron() {
		return (Cron) getSharedState().get(PolicyProcessKey.CRON);
	}

	protected void setCron(Cron cron) {
		getSharedState().set(PolicyProcessKey.CRON, cron);
	}

	public void execute() {
		try {
			PolicyDocument newPolicy = getNewPolicy();
			if (newPolicy == null) {
				throw new ProcessException("The new policy cannot be null");
			}
			ScheduleType newSchedule = newPolicy.getPolicy().getSchedule();
			// Reuses a cron that an earlier step already stored, so fields not touched by the
			// apply calls below keep their earlier values.
			Cron cron = (Cron) get(PolicyProcessKey.CRON, Cron.class, true);
			
			if (cron == null) {
				// With no stored cron, the backup job's current trigger expression, when one is
				// registered, supplies the starting values.
				String cronExpression = TimeScheduler.findTrigger(Jobs.BackupProcess);
				if (cronExpression != null) {
					cron = TimeParser.parseTime(cronExpression, cron);
				} else {
					cron = new Cron();
				}
			}
			
			DaysDocument.Days days = newSchedule.getDays();
			if (days != null) {
				apply(cron, days);
			} else {
				// If Days was not populated in the policy, then it is may be populated with presets 
				if (newSchedule.getPresetDays() != null)
					apply(cron, newSchedule.getPresetDays());
			}
			
			TimeWindowDocument.TimeWindow window = newSchedule.getTimeWindow();
			if (window != null) {
				apply(cron, window);
			} else {
				// If the Window was not populated in the policy, then it is may be populated with presets 
				if (newSchedule.getStart() != null) 
					apply(cron, newSchedule.getStart());
			}
			
			// These two fields are fixed whatever the schedule says: day of month undefined and
			// every month. ScheduleCronProcess only schedules once both of them are set.
			cron.setDayOfMonth(new TimeRange(new Time(Time.TimeValue.UNDEFINE, CronField.DAY_OF_MONTH)));
			cron.setMonths(new TimeRange(new Time(Time.TimeValue.ALL, CronField.MONTH)));
			setCron(cron);
		} catch (ProcessException e) {
			log.error("Unable to insert new the cron schedules", e);
			setException(e);
		} catch (Throwable e) {
			log.error("Unable to insert new the cron schedules", e);
			setException(new ProcessException(e));
		}
	}
}
