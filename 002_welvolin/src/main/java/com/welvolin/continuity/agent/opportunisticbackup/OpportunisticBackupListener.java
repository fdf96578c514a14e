/*
 * Callbacks for changes in mode, batching and the next scheduled run.
 */
package com.welvolin.continuity.agent.opportunisticbackup;

import java.util.Date;

public interface OpportunisticBackupListener {

    void modeChanged(boolean modeOn);

    void scheduled(Date nextRun);

    void batchingChanged(boolean batching);
}
