/*
 * Merges only the timing part of a new policy's schedule, the start time or time window plus the
 * lock time window, into the existing policy. It then writes the existing policy back. The
 * policies are read from the POLICY entry of each side's parameter map, and the cron is read from
 * and written to the CRON entry of the shared state. Unlike the null-tolerant helpers elsewhere,
 * the has checks here dereference the schedule directly and no empty schedule is created, so both
 * policies need a schedule. Any failure, including a bad cast or a null dereference, is recorded
 * through setException as a ProcessException.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.policy.LockTimeWindowDocument;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.TimeWindowDocument;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class ScheduleTimeCompareProcess extends AbstractCronProcess {
	
	private static final Logger log = Logger.getLogger(ScheduleTimeCompareProcess.class);
	
	@Override
	protected PolicyDocument getExistingPolicy() {
		// If the POLICY entry holds some other type, the cast throws inside execute's try block
		// and ends up recorded as a ProcessException. A missing entry yields null, which execute
		// rejects.
		return (PolicyDocument) getExistingPolicyParameters().get(PolicyProcessKey.POLICY);
	}

	@Override
	protected PolicyDocument getNewPolicy() {
		return (PolicyDocument) getNewPolicyParameters().get(PolicyProcessKey.POLICY);
	}

	@Override
	protected Cron getCron() {
		// The cron lives in the shared state under CRON, not in either policy's parameters.
		return (Cron) getSharedState().get(PolicyProcessKey.CRON);
	}
	
	@Override
	protected void setCron(Cron cron) {
		getSharedState().set(PolicyProcessKey.CRON, cron);		
	}
	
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
			
			ScheduleType oldSchedule = existingPolicy.getPolicy().getSchedule();
			ScheduleType newSchedule = newPolicy.getPolicy().getSchedule();
			
			// If the new schedule is newer or forced, then apply
			if (hasNewer(oldSchedule, newSchedule)) {
				log.info("The new policy specifies that it should be FORCED");
				
				// A start time takes precedence over a time window. When both sides have the same
				// kind, the new value is copied only if it differs. If the new schedule has
				// neither, the existing timing is kept.
				if (hasStart(oldSchedule) && hasStart(newSchedule)) {
					if (!equalStart(oldSchedule.getStart(), newSchedule.getStart())) {
						log.info("Start time is different, will use new start time");
						setStart(oldSchedule, newSchedule.getStart());
					}
				} else if (hasTimeWindow(oldSchedule) && hasTimeWindow(newSchedule)) {
					if (!equalTimeWindow(oldSchedule.getTimeWindow(), newSchedule.getTimeWindow())) {
						log.info("Time window is different, will use new time window");
						setTimeWindow(oldSchedule, newSchedule.getTimeWindow());
					}
				} else if (hasStart(newSchedule)) {
					log.info("New schedule has a start time defines, will use new start time");
					setStart(oldSchedule, newSchedule.getStart());
				} else if (hasTimeWindow(newSchedule)) {
					log.info("New schedule has a time window defines, will use new time window");
					setTimeWindow(oldSchedule, newSchedule.getTimeWindow());
				}
				
				if (hasLockTimeWindow(newSchedule)) {
					log.info("New schedule has a lock time window defined, will use new lock time window");
					setLockTimeWindow(oldSchedule, newSchedule.getLockTimeWindow());
					if (hasStart(oldSchedule)) {
						final LockTimeWindowDocument.LockTimeWindow lockTimeWindow = newSchedule.getLockTimeWindow();
						// A start outside the new lock window is replaced by a getRandom value
						// between the window's bounds.
						if (!isInLockTimeWindow(oldSchedule.getStart(), lockTimeWindow)) {
							setStart(oldSchedule, getRandom(lockTimeWindow.getStart(), lockTimeWindow.getEnd()));
						}
					}
				} else {
					// A new schedule without a lock time window clears the existing one.
					setLockTimeWindow(oldSchedule, null);
				}
			}
			
			setExistingPolicy(existingPolicy);
		} catch (ProcessException pe) {
			log.error("Unable to compare the new and existing policy schedule times.", pe);
			setException(pe);
		} catch (Throwable pe) {
			log.error("Unable to compare the new and existing policy schedule times.", pe);
			setException(new ProcessException(pe));
		}
	}

	/**
	 * Requires a non-null schedule. A null argument throws a NullPointerException, which execute
	 * records as a ProcessException.
	 */
	protected boolean hasStart(ScheduleType schedule) {
		if (schedule.getStart() != null) {
			return true;
		}
		
		return false;
	}
	
	protected boolean hasTimeWindow(ScheduleType schedule) {
		if (schedule.getTimeWindow() != null) {
			return true;
		}
		
		return false;
	}
	
	protected boolean hasLockTimeWindow(ScheduleType schedule) {
		if (schedule.getLockTimeWindow() != null) {
			return true;
		}
		
		return false;
	}
	
	protected boolean equalStart(Calendar oldStart, Calendar newStart) {
		if (oldStart == null && newStart == null) {
			return true;
		} 
		
		if (oldStart != null && newStart == null) {
			return false;
		} 
		
		if (oldStart == null && newStart != null) {
			return false;
		} 
		
		// Calendar.equals also compares settings such as time zone, so an identical instant in
		// another zone counts as different.
		return oldStart.equals(newStart);
	}
	
	protected boolean equalTimeWindow(TimeWindowDocument.TimeWindow oldTimeWindow, TimeWindowDocument.TimeWindow newTimeWindow) {
		if (oldTimeWindow == null && newTimeWindow == null) {
			return true;
		} 
		
		if (oldTimeWindow != null && newTimeWindow == null) {
			return false;
		} 
		
		if (oldTimeWindow == null && newTimeWindow != null) {
			return false;
		} 
		
		return oldTimeWindow.equals(newTimeWindow);

	}
	
}
