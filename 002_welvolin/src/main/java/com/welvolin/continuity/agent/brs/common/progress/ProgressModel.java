/*
 * Holds the progress of a running operation (current file, its process and byte counts, total
 * progress, throughput, time remaining, failed files) and tells listeners about it by polling
 * rather than on each change. The constructor starts a daemon thread that calls the inherited
 * notifyModelListeners every delay milliseconds, so setters only store values and listeners see
 * them on the next tick. A Monitor feeds the speed and per-file fields through the listener from
 * getMonitorListener, while callers set the other fields directly. Clearing fireChanges stops that
 * thread for good.
 */
package com.welvolin.continuity.agent.brs.common.progress;

import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.brs.util.ProgressStep;
import com.welvolin.continuity.core.util.Model;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.MonitorListener;

public class ProgressModel extends Model<ProgressModelListener<? extends ProgressModel>> {

    protected ProgressStep progressStep;
    protected CheckpointTableRowStatus checkpointTableRowStatus;

    protected String currentFile;
    protected CurrentFileProcess currentFileProcess;

    protected int currentFileProgress;
    protected long currentFileBytesProcessed;
    protected long currentFileTotalBytes;

    protected int totalProgress;

    protected long throughput;
    protected long estimatedTimeRemaining;
    protected long filesFailed;

    /**
     * Created on the first call to getMonitorListener and returned again on later calls.
     */
    private MonitorListener monitorListener;

    /**
     * Read by the notifier thread on each loop; volatile so that a false written by another thread
     * is seen there and ends the loop.
     */
    private volatile boolean fireChanges = true;
    /**
     * Pause between notifications in milliseconds; at 100, listeners are notified about ten times
     * a second.
     */
    private int delay = 100;

    public ProgressModel() {
        // Started here, so each ProgressModel runs its own notifier thread from construction on,
        // whether or not anyone listens.
        Thread fireChangesThread = new FireProgressChangeEventThread();
        fireChangesThread.start();
  }

    public MonitorListener getMonitorListener() {
        if (monitorListener == null) {
            monitorListener = new MonitorListenerImpl();
        }
        return monitorListener;
    }

    /**
     * Setting false ends the notifier thread after its current sleep; setting true again
     * afterwards does not start a new one.
     */
    public void setFireChanges(boolean fireChanges) {
        this.fireChanges = fireChanges;
    }

    public boolean isFireChanges() {
        return fireChanges;
    }

    public ProgressStep getProgressStep() {
        return this.progressStep;
    }

    public CheckpointTableRowStatus getCheckpointTableRowStatus() {
        return this.checkpointTableRowStatus;
    }

    public String getCurrentFile() {
        return this.currentFile;
    }

    public CurrentFileProcess getCurrentFileProcess() {
        return this.currentFileProcess;
    }

    public int getCurrentFileProgress() {
        return this.currentFileProgress;
    }

    public long getEstimatedTimeRemaining() {
        return this.estimatedTimeRemaining;
    }

    public long getThroughput() {
        return this.throughput;
    }

    public int getTotalProgress() {
        return this.totalProgress;
    }

    public long getFilesFailed() {
        return this.filesFailed;
    }

    public long getCurrentFileBytesProcessed() {
        return this.currentFileBytesProcessed;
    }

    public long getCurrentFileTotalBytes() {
        return this.currentFileTotalBytes;
    }

    public void setProgressStep(ProgressStep progressStep) {
        this.progressStep = progressStep;
    }

    public void setCheckpointTableRowStatus(CheckpointTableRowStatus checkpointTableRowStatus) {
        this.checkpointTableRowStatus = checkpointTableRowStatus;
    }

    public void setCurrentFile(String currentFile) {
        this.currentFile = currentFile;
    }

    public void setCurrentFileProcess(CurrentFileProcess currentFileProcess) {
        this.currentFileProcess = currentFileProcess;
    }

    public void setCurrentFileProgress(int currentFileProgress) {
        this.currentFileProgress = currentFileProgress;
    }

    public void setEstimatedTimeRemaining(long estimatedTimeRemaining) {
        this.estimatedTimeRemaining = estimatedTimeRemaining;
    }

    public void setThroughput(long throughput) {
        this.throughput = throughput;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setFilesFailed(long filesFailed) {
        this.filesFailed = filesFailed;
    }

    public void setCurrentFileBytesProcessed(long currentFileBytesProcessed) {
        this.currentFileBytesProcessed = currentFileBytesProcessed;
    }

    public void setCurrentFileTotalBytes(long currentFileTotalBytes) {
        this.currentFileTotalBytes = currentFileTotalBytes;
    }

    private class FireProgressChangeEventThread extends Thread {

        public FireProgressChangeEventThread() {
            super("Progress Change Event Thread");
            // As a daemon, the thread does not keep the JVM alive if the owner never clears
            // fireChanges.
            this.setDaemon(true);
        }

        @Override
        public void run() {
            // Notify listeners periodically for as long as firing changes is enabled
            do {
                // Because the loop is a do-while, it sends at least one notification even if
                // fireChanges was cleared before the thread started.
                notifyModelListeners();

                try {
                    // An interrupt only cuts the sleep short; the loop continues while fireChanges
                    // is true.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                }
            } while (fireChanges);
        }
    }

    /**
     * Copies a Monitor's speed, estimated time remaining, percentage and byte counts into this
     * model whenever the Monitor reports a change; the notifier thread then passes them on.
     */
    private class MonitorListenerImpl implements MonitorListener {
        /** @see com.welvolin.continuity.core.util.MonitorListener#modelChanged(com.welvolin.continuity.core.util.Monitor) */
        @Override
        public void modelChanged(Monitor model) {
            setThroughput(model.getSpeed());
            setEstimatedTimeRemaining(model.getEstimatedTimeRemaining());

            // The Monitor's percentage becomes the current file's progress, not totalProgress,
            // which callers set themselves.
            setCurrentFileProgress(model.getPercentage());
            setCurrentFileBytesProcessed(model.getBytesProcessed());
            setCurrentFileTotalBytes(model.getTotalBytes());
        }
    }
}
