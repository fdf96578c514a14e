/*
 * Timer task that builds and executes a new EncryptionProcess. It retries every ten minutes after
 * a failure until it succeeds or is stopped, or until an encryption process is found already
 * running. If a backup or restore is running, it gives up without retrying. stop() may be called
 * from another thread; its flag is checked at the top of each loop and after a failure.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.process.ProcessRegistry;
import com.welvolin.continuity.agent.process.ProcessRunningException;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class EncryptionProcessTask extends TimerTask {

    private static final Logger logger = Logger.getLogger(EncryptionProcessTask.class);
    /**
     * 10 × 60 × 1000 = 600,000 ms, or ten minutes between attempts.
     */
    public static final long DELAY_BETWEEN_RETRY = 10l * 60l * 1000l;
    /**
     * Written by stop() and read by the timer thread, so it is atomic.
     */
    private AtomicBoolean cancel = new AtomicBoolean(false);

    @Override
    public void run() {
        while (true) {
            // Ends the loop if an encryption process is already registered as running or if stop()
            // was called.
            if (ProcessRegistry.isProcessRunning(EncryptionProcess.ID) || cancel.get()) {
                break;
            }
            try {
                if (ProcessRegistry.isProcessRunning("backup_process") || ProcessRegistry.isProcessRunning("restore_process")) {
                    logger.info("The encryption process needs to be executed, but will be postponed to after the next backup/restore run.");
                    // Returns outright, so this task makes no further attempts.
                    return;
                }
                logger.info("Running encryption process (because encryption was enabled/disabled).");
                EFSEncryption encryption = EFSEncryption.instance();
                EncryptionProcess encryptionProcess = new EncryptionProcess(encryption);
                encryptionProcess.execute();
                return;
            }
            catch (Exception e) {
                if(cancel.get()) {
                   // After stop(), control returns to the top of the loop, where the cancel check
                   // breaks out without sleeping.
                   continue;
                }
                String message = "Failed to run encryption process, possibly because another process is currently running. Will try again in a few minutes.";
                if(e instanceof ProcessRunningException) {
                    logger.warn(message);
                } else {
                    logger.error(message, e);
                }
            }
            try {
                // An interrupt only cuts the wait short, and the loop then checks again.
                Thread.sleep(DELAY_BETWEEN_RETRY);
            } catch (InterruptedException e) {
            }
        }
    }

    public void stop() {
        cancel.set(true);
    }
}
