/*
 * Decides whether the backup cron must be rebuilt after a policy update and leaves the result
 * under CRON for the scheduling step. Both the existing and the new policy are required. When
 * hasNewer reports a difference, the cron is seeded as in InsertScheduleCronProcess, filled from
 * the existing policy's schedule days and window, and given fixed day-of-month and month fields.
 * Otherwise CRON is set to null. In ScheduleCompareProcess this runs before ScheduleCronProcess,
 * which skips a null cron, so an unchanged schedule is not rescheduled.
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
 * This process is acts as an insert or remover given the days and time of the document policies
 *
 */
public class ScheduleCronCompareProcess extends AbstractCronProcess {

	private static final Logger log = Logger.getLogger(ScheduleCronCompareProcess.class);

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
			PolicyDocument existingPolicy = getExistingPolicy();
			PolicyDocument newPolicy = getNewPolicy();
			
			if (existingPolicy == null) {
				throw new ProcessException("The existing policy cannot be null");
			}
			if (newPolicy == null) {
				throw new ProcessException("The new policy cannot be null");
			}
			
			ScheduleType oldSchedule = existingPolicy.getPolicy().getSchedule();
			ScheduleType newSchedule = newPolicy.getPolicy().getSchedule();
			Cron cron = (Cron) get(PolicyProcessKey.CRON, Cron.class, true);
			
			// Do not set the cron if the iformation from schedule did not change
			// unless the schedule is new
			if (hasNewer(oldSchedule, newSchedule)) {	
				// Seeded in the same order as in InsertScheduleCronProcess: the stored cron, then
				// the backup job's registered trigger, then an empty Cron.
				if (cron == null) {
					String cronExpression = TimeScheduler.findTrigger(Jobs.BackupProcess);
					if (cronExpression != null) {
						cron = TimeParser.parseTime(cronExpression, cron);
					} else {
						cron = new Cron();
					}
				}
				
				// Days and window come from the existing policy's schedule, with preset days and
				// start time used only when the explicit elements are absent.
				DaysDocument.Days days = oldSchedule.getDays();
				if (days != null) {
					apply(cron, days);
				} else  {
					if (oldSchedule.getPresetDays() != null)
						apply(cron, oldSchedule.getPresetDays());
				}
				
				TimeWindowDocument.TimeWindow window = oldSchedule.getTimeWindow();
				if (window != null) {
					apply(cron, window);
				} else {
					if (oldSchedule.getStart() != null)
						apply(cron, oldSchedule.getStart());
				}
				
				// Leave the day of month undefined and run in every month
				cron.setDayOfMonth(new TimeRange(new Time(Time.TimeValue.UNDEFINE, CronField.DAY_OF_MONTH)));
				cron.setMonths(new TimeRange(new Time(Time.TimeValue.ALL, CronField.MONTH)));
			} else {
				// Storing null rather than leaving an earlier value keeps ScheduleCronProcess from
				// rescheduling, since it acts only on a non-null cron.
				cron = null;
			}
			setCron(cron);
		} catch (ProcessException e) {
			log.error("Unable to compare the schedules", e);
			setException(e);
		} catch (Throwable e) {
			// Failures other than ProcessException are wrapped. An error thrown before setCron
			// leaves CRON as it was.
			log.error("Unable to compare the schedules", e);
			setException(new ProcessException(e));
		}
	}

}
