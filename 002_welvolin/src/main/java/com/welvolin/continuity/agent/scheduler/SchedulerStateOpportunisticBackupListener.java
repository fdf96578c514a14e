/*
 * Keeps the next-backup display current. When opportunistic mode switches or a run is scheduled,
 * the current state recomputes its next time and refreshes. Batching changes are ignored.
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackupListener;

import java.util.Date;

public class SchedulerStateOpportunisticBackupListener implements OpportunisticBackupListener {

	public void modeChanged(boolean modeOn) {
		SchedulerState state = TimeScheduler.getState();
        if( state != null )
        	state.setNextScheduleTime(null);
	}

	public void batchingChanged(boolean batching) {
	}

	public void scheduled(Date scheduledTime) {
		SchedulerState state = TimeScheduler.getState();
        if( state != null )
        	state.setNextScheduleTime(null);
	}

}
