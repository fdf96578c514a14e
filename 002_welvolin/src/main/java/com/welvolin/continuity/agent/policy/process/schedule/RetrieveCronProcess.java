/*
 * Rebuilds the cron from the schedule already stored in the existing policy and stores it under
 * CRON in shared state. It starts from any cron already there, or from a new one. Explicit days
 * and time window win over preset days and start time. When the existing policy or its schedule is
 * absent, the step returns early without storing anything. Errors are logged and recorded through
 * setException.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.PolicyItemProcessKey;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.process.ProcessParameters;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.policy.DaysDocument;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.TimeWindowDocument;

import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

/**
 * This process will retrieve the cron schedule from an existing policy document
 *
 */
public class RetrieveCronProcess extends AbstractCronProcess {

	private static final Logger log = Logger.getLogger(RetrieveCronProcess.class);
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("HH:mm:ss");

	public void execute() {
		try {
			Cron cron = (Cron) get(PolicyProcessKey.CRON, Cron.class, true);
			if (cron == null) {
				cron = new Cron();
			}
			
			// The existing policy parameters sit in shared state under EXISTING; the policy inside
			// them is read under PolicyItemProcessKey.POLICY.
			ProcessParameters policyParams = (ProcessParameters) get(PolicyProcessKey.EXISTING, ProcessParameters.class, false);
			PolicyDocument doc = (PolicyDocument) policyParams.get(PolicyItemProcessKey.POLICY, PolicyDocument.class, true);
			if (doc == null) {
				log.warn("Leaving the cron retrieve process because the policy document is not defined");
				return;
			}
			
			ScheduleType schedule = doc.getPolicy().getSchedule();
			// No schedule means nothing to translate, and CRON keeps whatever value it had, since
			// the new Cron above is never stored.
			if (schedule == null) {
				return;
			}
			
			DaysDocument.Days days = schedule.getDays();
			if (days != null) {
				apply(cron, days);
			} else {
				if (schedule.getPresetDays() != null)
					apply(cron, schedule.getPresetDays());
			}
			
			TimeWindowDocument.TimeWindow window = schedule.getTimeWindow();
			if (window != null) {
				apply(cron, window);
			} else {
				if (schedule.getStart() != null)
					apply(cron, schedule.getStart());
			}
			
			// Day of month is left undefined and month set to all, matching the fields
			// InsertScheduleCronProcess forces, so ScheduleCronProcess sees every field set.
			cron.setDayOfMonth(new TimeRange(new Time(Time.TimeValue.UNDEFINE, CronField.DAY_OF_MONTH)));
			cron.setMonths(new TimeRange(new Time(Time.TimeValue.ALL, CronField.MONTH)));
			set(PolicyProcessKey.CRON, cron);
		} catch (ProcessException e) {
			log.error("Unable to retrieve the cron from the schedule policy", e);
			setException(e);
		} catch (Throwable e) {
			log.error("Unable to retrieve the cron from the schedule policy", e);
			setException(new ProcessException(e));
		}
	}
	
}
