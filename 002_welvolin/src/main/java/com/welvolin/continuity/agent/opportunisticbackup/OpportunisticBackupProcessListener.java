/*
 * Turns backup process and backup strategy events into schedule changes on an OpportunisticBackup.
 * A finished batch processing run postpones further processing until tomorrow. A backup that
 * succeeds, aborts or fails for a lasting reason moves the opportunistic trigger to tomorrow. A
 * transient failure leaves the trigger alone, so its next firing tries again.
 */
package com.welvolin.continuity.agent.opportunisticbackup;

import com.welvolin.continuity.agent.brs.backup.BackupStrategyEvent;
import com.welvolin.continuity.agent.brs.backup.BackupStrategyListener;
import com.welvolin.continuity.agent.brs.backup.report.BackupSessionReason;
import com.welvolin.continuity.agent.brs.common.ProcessEvent;
import com.welvolin.continuity.agent.brs.common.ProcessListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class OpportunisticBackupProcessListener implements ProcessListener, BackupStrategyListener {

    private final static Logger log = Logger.getLogger(OpportunisticBackupProcessListener.class);

    /**
     * Required and non-null. The constructor checks it with Spring's Assert.
     */
    private OpportunisticBackup oppBackup;

    /**
     * Failure reasons that do not postpone the opportunistic backup. The list is filled by an
     * instance initializer in an anonymous ArrayList subclass.
     */
    private final List<BackupSessionReason> transientErrors = new ArrayList<BackupSessionReason>() {
        {
            add(BackupSessionReason.CONNECTION_LOST);
            add(BackupSessionReason.CLIENT_CONNECT_FAILED);
            add(BackupSessionReason.SERVER_BLOCKED);
            add(BackupSessionReason.MAX_SERVER_SESSIONS_REACHED);
        }
    };

    public OpportunisticBackupProcessListener(OpportunisticBackup oppBackup) {
        Assert.notNull(oppBackup, "Opportunistic backup is required");
        this.oppBackup = oppBackup;
    }

    /**
     * Only PROCESSING_ENDED matters here. Every other strategy event is ignored.
     */
    public void backupStrategyEventOccured(BackupStrategyEvent event) {
        switch (event.getType()) {
            case PROCESSING_ENDED:
                // batch processing was completed successfully
                oppBackup.skipBatchingProcessingUntilTomorrow();
                break;
            default:
        }
    }

    /**
     * Example: a failure whose cause parses to CONNECTION_LOST breaks out and leaves the trigger
     * unchanged. A failure with a null cause or a non-transient reason falls through and postpones
     * to tomorrow.
     */
    public void processEventOccured(ProcessEvent event) {
        switch (event.getType()) {
            case PROCESS_ENDED_SUCCESS:
            case PROCESS_ABORTED:
                oppBackup.rescheduleForTomorrow();
                break;
            case PROCESS_FAILED:
                Exception cause = event.getCause();
                if (cause != null) {
                    // Whether a failure is transient is decided by the reason that
                    // BackupSessionReason.parse derives from the exception.
                    if (transientErrors.contains(BackupSessionReason.parse(cause))) {
                        // don't progress opportunistic backup - next interval will retry
                        break;
                    }
                }
                // reschedule since the failure is not transient
                oppBackup.rescheduleForTomorrow();
                break;
            default:
        }
    }

}
