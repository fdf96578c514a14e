package com.welvolin.continuity.core.util;

/**
 * Holds a transfer to a number of bytes per second: {@link #throttle()} sleeps for as long as the
 * bytes counted since {@link #startThrottling()} are ahead of that rate.
 */
public class Throttler {

    private final long bytesPerSecond;
    private long startTime = System.currentTimeMillis();
    private long bytesProcessed;

    public Throttler(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }

    public synchronized void startThrottling() {
        startTime = System.currentTimeMillis();
        bytesProcessed = 0;
    }

    public synchronized void setBytesProcessed(long bytesProcessed) {
        this.bytesProcessed = bytesProcessed;
    }

    public synchronized void incrementBytesProcessed(long bytes) {
        bytesProcessed += bytes;
    }

    public void throttle() {
        long wait;
        synchronized (this) {
            if (bytesPerSecond <= 0) {
                return;
            }
            long due = startTime + bytesProcessed * 1000 / bytesPerSecond;
            wait = due - System.currentTimeMillis();
        }
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
