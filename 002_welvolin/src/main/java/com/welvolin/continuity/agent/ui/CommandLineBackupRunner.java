package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.brs.backup.BackupProcess;
import com.welvolin.continuity.agent.process.ProcessCondition;

import java.awt.event.ActionEvent;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This helper class is responsible for running a backup when provided with
 * the relevant switch on the command line, but also ensuring the backup only
 * runs once its startup condition has been met
 *
 */
public class CommandLineBackupRunner implements Runnable {
    //Member variables
    private Logger log = Logger.getLogger(CommandLineBackupRunner.class);
    private AtomicBoolean scheduled;

    //Constructor
    public CommandLineBackupRunner(AtomicBoolean scheduled) {
        this.scheduled = scheduled;
        // The flag is raised as soon as the runner exists, so callers can tell a backup is pending
        // before run() starts, and it is cleared only once the backup has been queued.
        scheduled.getAndSet(true);
    }

    //Run
    public void run() {
        //Create backup process and get execution condition.
        BackupProcess backupProcess = new BackupProcess();
        ProcessCondition processCondition = backupProcess.getCondition();

        //Loop until backup started
        boolean processed = false;

        do {
            // Both checks are repeated on every pass. The backup action is only queued on the
            // event dispatch thread here; this loop does not wait for it to finish.
            if (processCondition.executeAllowed(backupProcess) && !AgentDesktopManager.getInstance().isBackupRunning()) {
                //Start the backup on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        log.info("Running Backup as requested from the command line");
                        AgentDesktopManager.getInstance().getBackupNowAction().actionPerformed(new ActionEvent(AgentDesktopManager.getInstance(),1001,"backup"));
                    }
                });

                //set processed to true to exit the loop
                processed = true;
                scheduled.getAndSet(false);
            }

            //If not processed yet, wait for a minute before the next check
            if (!processed) {
                try {
                    log.info(String.format("Waiting another %s seconds for processes to complete", Constants.COMMAND_LINE_BACKUP_RETRY_TIME));
                    // An interrupt only cuts this wait short. The loop keeps polling, and its only
                    // exit is the backup being queued.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(Constants.COMMAND_LINE_BACKUP_RETRY_TIME));
                } catch (InterruptedException e) {
                    //Ignore
                }

            }
        } while (!processed);
    }
}
