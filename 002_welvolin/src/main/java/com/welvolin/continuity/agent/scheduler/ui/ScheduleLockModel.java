/*
 * Lock model tied to a policy schedule: setting the schedule also copies that schedule's locked
 * flag into the inherited lock state.
 */
package com.welvolin.continuity.agent.scheduler.ui;

import com.welvolin.continuity.agent.ui.LockModel;
import com.welvolin.policy.ScheduleType;

public class ScheduleLockModel extends LockModel {

	private ScheduleType schedule;
	
	public ScheduleType getSchedule() {
		return schedule;
	}

	public void setSchedule(ScheduleType schedule) {
		this.schedule = schedule;
		this.setLocked(schedule.getLocked());
	}
	

}
