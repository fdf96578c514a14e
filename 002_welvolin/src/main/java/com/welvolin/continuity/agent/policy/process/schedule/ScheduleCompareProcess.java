package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.ProcessException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This process will compare the new schedule against old schedule.  The old schedule is assumed to already be schedules
 * inside the agent.  This information is used to unschedule and schedule based on old and new comparison
 *
 */
public class ScheduleCompareProcess extends AbstractPolicyProcess {

	private static final Logger log = Logger.getLogger(ScheduleCompareProcess.class);
	/**
	 * The compare steps must run before ScheduleCronProcess, which consumes the cron they leave in
	 * shared state.
	 */
	private List<AbstractPolicyProcess> processors = new ArrayList<AbstractPolicyProcess>();
	
	public ScheduleCompareProcess() {
		// First prepare the value to insert or remove within an exiting schedule
		processors.add(new ScheduleDaysTimeCompareProcess());
		processors.add(new ScheduleCronCompareProcess());
		
		// Then execute the unschedule and schedule methods
		processors.add(new ScheduleCronProcess());
	}
	
	@SuppressWarnings("rawtypes")
	public void execute() {
		try {
			for (Iterator iterator = processors.iterator(); iterator.hasNext();) {
				AbstractPolicyProcess process = (AbstractPolicyProcess) iterator.next();
				// All steps share this process's state, which is how the cron passes between them.
				process.initialize(getSharedState());
				process.execute();
				// Later steps are skipped after the first failure, so nothing is scheduled from a
				// partly built cron.
				if (process.hasError()) {
					return;
				}
			}
		} catch (Throwable e) {
			log.error("Unable to complete the schedule comparison process", e);
			setException(new ProcessException(e));
		}
	}
	
	
}
