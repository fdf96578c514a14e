/*
 * Merges the schedule of an incoming policy into the existing policy's schedule, and always writes
 * the existing policy back with setExistingPolicy unless an error occurs first. Both documents
 * must be present, otherwise a ProcessException is raised. A missing schedule on either side is
 * replaced by an empty one. The merge runs only when hasNewer accepts the pair. It then copies the
 * day selection, the start time or time window, and the lock time window, and copies the locked,
 * lock-window and pause-allowed flags verbatim. Failures are recorded through setException instead
 * of propagating, so the caller must check for an exception after execute returns.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.policy.DaysDocument;
import com.welvolin.policy.DaysType;
import com.welvolin.policy.LockTimeWindowDocument;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.TimeWindowDocument;

import java.util.Calendar;
import java.util.Map;

import org.apache.log4j.Logger;

public class ScheduleDaysTimeCompareProcess extends AbstractCronProcess {
	
	private static final Logger log = Logger.getLogger(ScheduleDaysTimeCompareProcess.class);
	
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

			if (oldSchedule == null) {
				// An empty schedule here gives the setters below a non-null target. The one
				// created for the new policy lets the closing flag copies read from newSchedule
				// safely.
				oldSchedule = existingPolicy.getPolicy().addNewSchedule();
			}
			
			if (newSchedule == null) {
				newSchedule = newPolicy.getPolicy().addNewSchedule();
			}

			// If the new schedule is newer or forced, then apply
			if (hasNewer(oldSchedule, newSchedule)) {
				// Explicit days take precedence over preset days. When both sides carry the same
				// kind, the new value is copied only if it differs.
				if (hasDays(oldSchedule) && hasDays(newSchedule)) {
					if (!equalDays(oldSchedule.getDays(), newSchedule.getDays())) {
						log.info("Days are different, will use new schedule");
						setDays(oldSchedule, newSchedule.getDays());
					}
				} else if (hasPresetDays(oldSchedule) && hasPresetDays(newSchedule)) {
					if (!equalPresetDays(oldSchedule.getPresetDays(), newSchedule.getPresetDays())) {
						log.info("Preset days are different, will use new schedule");
						setPresetDays(oldSchedule, newSchedule.getPresetDays());
					}
				} else if (hasDays(newSchedule)) {
					log.info("New schedule has days defined, will use new schedule");
					setDays(oldSchedule, newSchedule.getDays());
				} else if (hasPresetDays(newSchedule)) {
					log.info("New schedule has preset days defined, will use new schedule");
					setPresetDays(oldSchedule, newSchedule.getPresetDays());
				}
	
				// Timing follows the same pattern as days, with a start time preferred over a time
				// window. If the new schedule has neither, the existing timing stays as it is.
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
	
				// This check runs after the start time has been merged, so the start tested
				// against the lock window is the final one, possibly just copied from the new
				// schedule.
				if (hasLockTimeWindow(newSchedule)) {
					log.info("New schedule has a lock time window defined, will use new lock time window");
					setLockTimeWindow(oldSchedule, newSchedule.getLockTimeWindow());
					if (hasStart(oldSchedule)) {
						final LockTimeWindowDocument.LockTimeWindow lockTimeWindow = newSchedule.getLockTimeWindow();
						// A start that falls outside the new lock window is replaced by a value
						// from getRandom between the window's start and end. A start inside the
						// window is kept.
						if (!isInLockTimeWindow(oldSchedule.getStart(), lockTimeWindow)) {
							setStart(oldSchedule, getRandom(lockTimeWindow.getStart(), lockTimeWindow.getEnd()));
						}
					}
				} else {
					// If the new schedule has no lock time window, any lock window held by the
					// existing schedule is cleared.
					setLockTimeWindow(oldSchedule, null);
				}
				
				// The changed flag is reset on every applied merge, even when no field actually
				// differed.
				oldSchedule.setChanged(false);
				oldSchedule.setLocked(newSchedule.getLocked());
				oldSchedule.setLockWindow(newSchedule.getLockWindow());
				oldSchedule.setPauseAllowed(newSchedule.getPauseAllowed());
			}
			
			setExistingPolicy(existingPolicy);
		} catch (ProcessException pe) {
			log.error("Unable to compare the schedule days and times of the new and existing policy", pe);
			setException(pe);
		} catch (Throwable pe) {
			log.error("Unable to compare the schedule days and times of the new and existing policy", pe);
			setException(new ProcessException(pe));
		}
	}
	
	/**
	 * Null-safe: a null schedule counts as having no days, and so do the other has checks below.
	 */
	protected boolean hasDays(ScheduleType schedule) {
		if (schedule == null) {
			return false;
		}
		
		if (schedule.getDays() != null) {
			return true;
		}
		
		return false;
	}

	protected boolean hasPresetDays(ScheduleType schedule) {
		if (schedule == null) {
			return false;
		}
		
		if (schedule.getPresetDays() != null) {
			return true;
		}
		
		return false;
	}

	/**
	 * Two absent day lists count as equal, and exactly one absent counts as different.
	 */
	protected boolean equalDays(DaysDocument.Days oldDays, DaysDocument.Days newDays) {
		if (oldDays == null && newDays == null) {
			return true;
		} 
		
		if (oldDays == null && newDays != null) {
			return false;
		} 
		
		if (oldDays != null && newDays == null) {
			return false;
		} 
		
		final Map<Integer, Integer> oldDaysMap = getDaysMap(oldDays);
		final Map<Integer, Integer> newDaysMap = getDaysMap(newDays);
		
		// The two loops compare only the key sets of getDaysMap, and values are ignored. For
		// example, maps {1→a, 3→b} and {1→c, 3→d} are treated as equal, while {1→a} and {1→a, 5→b}
		// are not.
		for (Map.Entry<Integer, Integer> oldDay : oldDaysMap.entrySet()) {
			if (!newDaysMap.containsKey(oldDay.getKey())) {
				return false;
			}
		}
		
		for (Map.Entry<Integer, Integer> newDay : newDaysMap.entrySet()) {
			if (!oldDaysMap.containsKey(newDay.getKey())) {
				return false;
			}
		}

		return true;
	}

	protected boolean equalPresetDays(DaysType.Enum oldValue, DaysType.Enum newValue) {
		if (oldValue == null && newValue == null) {
			return true;
		} 
		
		if (oldValue == null && newValue != null) {
			return false;
		} 
		
		if (oldValue != null && newValue == null) {
			return false;
		} 
		
		// Preset values are compared by their integer codes rather than by reference.
		if (oldValue.intValue() == newValue.intValue()) {
			return true;
		}
		
		return false;
	}

	protected boolean hasStart(ScheduleType schedule) {
		if (schedule == null) {
			return false;
		}
		
		if (schedule.getStart() != null) {
			return true;
		}
		
		return false;
	}
	
	protected boolean hasTimeWindow(ScheduleType schedule) {
		if (schedule == null) {
			return false;
		}
		
		if (schedule.getTimeWindow() != null) {
			return true;
		}
		
		return false;
	}
	
	protected boolean hasLockTimeWindow(ScheduleType schedule) {
		if (schedule == null) {
			return false;
		}
		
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
		
		// Calendar.equals also compares calendar settings such as time zone and leniency. The same
		// instant expressed in another time zone therefore counts as different and is copied over.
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
		
		// The null checks above ensure equals is only called when both windows exist.
		return oldTimeWindow.equals(newTimeWindow);

	}
	
}
