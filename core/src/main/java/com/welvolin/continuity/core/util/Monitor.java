package com.welvolin.continuity.core.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Progress of a transfer: bytes processed out of a total, with the speed and the time remaining
 * worked out from the time since {@link #startMonitoring()}. Listeners are told of every change
 * of the byte counts; with {@link #setShowSpeedNTime(boolean)} on they are also told once a
 * second while monitoring, so speed and time remaining stay current when the bytes stall.
 */
public class Monitor extends Model<ModelListener<Monitor>> {

    private volatile long totalBytes;
    private volatile long bytesProcessed;
    private volatile long startTime;
    private volatile boolean monitoring;
    private boolean showSpeedNTime;
    private Timer timer;

    public Monitor() {
    }

    public Monitor(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setShowSpeedNTime(boolean showSpeedNTime) {
        this.showSpeedNTime = showSpeedNTime;
    }

    public synchronized void startMonitoring() {
        startTime = System.currentTimeMillis();
        monitoring = true;
        if (showSpeedNTime && timer == null) {
            timer = new Timer("Monitor", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    notifyModelListeners();
                }
            }, 1000, 1000);
        }
    }

    public synchronized void stopMonitoring() {
        monitoring = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        notifyModelListeners();
    }

    public long getBytesProcessed() {
        return bytesProcessed;
    }

    public void setBytesProcessed(long bytesProcessed) {
        this.bytesProcessed = bytesProcessed;
        notifyModelListeners();
    }

    /** Bytes processed as a whole percentage of the total, 0 to 100 (0 while the total is unknown). */
    public int getPercentage() {
        long total = totalBytes;
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, Math.max(0, bytesProcessed * 100 / total));
    }

    /** Bytes per second since monitoring started (0 before it started). */
    public long getSpeed() {
        long elapsed = System.currentTimeMillis() - startTime;
        if (startTime == 0 || elapsed <= 0) {
            return 0;
        }
        return bytesProcessed * 1000 / elapsed;
    }

    /** Milliseconds until the total is reached at the current speed (0 when unknown or done). */
    public long getEstimatedTimeRemaining() {
        long speed = getSpeed();
        long remaining = totalBytes - bytesProcessed;
        if (speed <= 0 || remaining <= 0) {
            return 0;
        }
        return remaining * 1000 / speed;
    }
}
