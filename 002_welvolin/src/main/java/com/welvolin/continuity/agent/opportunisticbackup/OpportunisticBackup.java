/*
 * Defines control of the agent's opportunistic backup: starting and stopping it, its repeating
 * schedule and next run time, postponing runs to tomorrow, the mode, pause and batching flags, and
 * change listeners.
 */
package com.welvolin.continuity.agent.opportunisticbackup;

import java.util.Date;

public interface OpportunisticBackup {

    public void start();

    public void schedule();

    public void rescheduleForTomorrow();

    public boolean isModeOn();

    public void setModeOn(boolean modeOn);

    public boolean isPaused();

    public void setPaused(boolean paused);

    public Date getNextRunTime();

    public void addListener(OpportunisticBackupListener listener);

    public boolean isBatching();

    public void skipBatchingProcessingUntilTomorrow();

    public boolean shouldPerformBatchingProcessing();

    public void setBatching(boolean batching);

    public void removeListeners();

    public void stop();

}
