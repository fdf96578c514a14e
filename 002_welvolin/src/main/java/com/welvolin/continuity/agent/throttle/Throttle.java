package com.welvolin.continuity.agent.throttle;

/**
 * Throttle class.  Construct one instance of this to use for throttling.  Use the reset() method to start a new throttling
 * sequence.
 */
public class Throttle 
{
    private static final long NANO_MILLI_CONV = 1000000;
    private static final double DEFAULT_THROTTLE_RATIO = 0.2d;
    private static final int SLEEP_THRESHOLD = 25;  // in milliseconds
    /**
     * throttle() does nothing unless at least 100 ms (1e8 ns) have passed since its last check.
     */
    private static final long THROTTLE_THRESHOLD = 100000000; // in nanoseconds
    

    private long lastThrottle = System.nanoTime();
    
    // Start of the throttle sequence (that is the reset() call) and the counters accumulated since then
    private long start;
    private final Counters cumulative;
    private final Counters tmp;
    
    private double sleepRatio;   
    private Mode mode;
    private long lastSwitch;    // Time of the last mode switch, used for tracking counters
    
    public Throttle(double throttleRatio) {
        sleepRatio = throttleRatio;
        lastSwitch = System.nanoTime();
        
        cumulative = new Counters();
        tmp = new Counters(); // Need a temp one
        reset();
    }
    
    public Throttle() {
        this(DEFAULT_THROTTLE_RATIO);
    }
    
    /**
     * Set the new throttle ratio and return the old throttle ratio
     * 
     * @param ratio new throttle ratio
     * 
     * @return the old throttle ratio
     */
    public double ratio(double ratio) {
        double oldRatio = sleepRatio;
        sleepRatio = ratio;
        // Sanity checks
        if (sleepRatio < 0d) {
            sleepRatio = 0d;
        }
        if (sleepRatio > 1d) {
            sleepRatio = 1d;
        }
        return oldRatio;
    }
    
    /** start a new Throttle sequence */
    public void reset() {
        start = System.nanoTime();
        cumulative.reset();
        // lastSwitch is left as it is, so the interval since the last switch is charged as OTHER
        // time to the new sequence.
        mode = Mode.OTHER;
    }
    
    /** switch to processing mode */
    public void processing() {
        switchTo(Mode.PROCESSING);
    }
    
    /** switch to other mode */
    public void other() {
        switchTo(Mode.OTHER);
    }
    
    /**
     * Throttle back processing, may cause the current thread to sleep using {@link Thread#sleep(long) Thread.sleep}.
     * If called too often, it will simply do nothing.
     * 
     * @exception InterruptedException if interrupted while sleeping
     */
    public void throttle() throws InterruptedException {
        if (System.nanoTime() - lastThrottle >= THROTTLE_THRESHOLD) {
            Mode currentMode = mode;
            
            assert currentMode != Mode.THROTTLE;

            if (currentMode == Mode.THROTTLE) {
                // if it is throttling, just ignore, this can only happen inside nested call
                return;
            }

            // Works on a copy so that checking does not commit the open interval into cumulative,
            // which changes only on mode switches.
            tmp.copy(cumulative);
            long now = updateCounters(tmp);
            // Updated even when no sleep follows, so the next check is at least 100 ms later.
            lastThrottle = now;
            long sleep = sleepTime(tmp) / NANO_MILLI_CONV;
            // Sleeps under 25 ms are skipped; the nanosecond result is truncated to whole
            // milliseconds first.
            if (sleep >= SLEEP_THRESHOLD) {
                try {
                    // Sleep time is charged to the THROTTLE bucket, which later sleepTime calls
                    // subtract.
                    switchTo(Mode.THROTTLE);
                    Thread.sleep(sleep);
                }
                finally {
                    // always try to restore original mode
                    switchTo(currentMode);
                }
            }
            
        }
    }
    
    /**
     * Calculates the amount of time to sleep based on the supplied counters.  Returned in nanoseconds
     */
    private long sleepTime(Counters counters) {
        if (sleepRatio <= 0) {
            // If no sleep required, just return 0.  This will avoid further calculation on this call and ensure
            // no sleep required too.
            return 0;
        }
        
        // Determine how much sleep required by the the sleep ratio
        double sleepPart = (counters.processing * (sleepRatio/ (1d - sleepRatio))) - counters.sleep;

        long sleep = Math.round(sleepPart);
        if (sleep < 0) {
            sleep = 0;
        }
        else if (sleep == 0) {
            // A zero result becomes 1 ns; this is still below the sleep threshold.
            sleep = 1; // sleep at least a bit
        }
        
        return sleep;
        
    }
    
    /** switch to mode */
    private void switchTo(Mode newMode) {
        if (mode == newMode) {
            return;
        }
        
        // Time spent in the old mode is charged before the mode changes.
        long now = updateCounters(cumulative);
        lastSwitch = now;
        mode = newMode;
    }
    
    /**
     * Common code to used to update the counters
     * @return now
     */
    private long updateCounters(Counters counters) {
        long now = System.nanoTime();
        long delta = now - lastSwitch;
        switch (mode) {
        case PROCESSING:
            counters.processing += delta;
            break;
        case OTHER:
            counters.other += delta;
            break;
        case THROTTLE:
            counters.sleep += delta;
            break;
        }
        
        return now;
    }
    
    /**
     * Returns true if using the current settings it would sleep the current thread. Useful for logging as the threshold
     * for sleeping is currently 25 milliseconds.
     * 
     * @return true if this thread would sleep
     */
    public boolean wouldSleep() {
        tmp.copy(cumulative);
        updateCounters(tmp);
        long wouldSleep = sleepTime(tmp);
        // Compares nanoseconds, with a strict greater-than, against 25 ms.
        if (wouldSleep > (SLEEP_THRESHOLD * NANO_MILLI_CONV)) {
            return true;
        }
        
        return false;
    }
    
    /** 
     * Convert nanos to millis
     */
    double nanoToMillis(long nano) {
        return nano / (NANO_MILLI_CONV * 1d);
    }
    
    public String status() {
        tmp.copy(cumulative);
        long now = updateCounters(tmp);
        // Shows the ratio in %, then total, processing, other and sleep time in ms, their shares
        // of the total, the covered share, sleep/(processing+sleep), and the pending sleep in ms.
        long total = now - start;
        
        long wouldSleep = sleepTime(tmp);
        
        String status = String.format(
                "R:%04.1f T:%7.2f C:%7.2f O:%7.2f S:%7.2f (%6.2f, %05.2f, %05.2f, %05.2f) (%05.2f) (%05.2f) [%4.2f]",  
                100 * sleepRatio, nanoToMillis(total), nanoToMillis(tmp.processing), nanoToMillis(tmp.other), nanoToMillis(tmp.sleep), 
                    100 * (total / (double) total), 100 * (tmp.processing / (double) total), 
                    100 * (tmp.other / (double) total), 100 * (tmp.sleep / (double) total),
                    
                    100 * ((tmp.processing + tmp.other + tmp.sleep) / (double) total), 
                    100 * (tmp.sleep / (double)(tmp.processing + tmp.sleep)),
                    nanoToMillis(wouldSleep));
        
        return status;
    }
    
    /**
     * Returns the current cumulative sleep ratio as a fraction of sleep and processing time
     */
    protected double cumulativeSleepRatio() {
        // Gives NaN (0/0) when no processing or sleep time has been recorded.
        return cumulative.sleep / (double)(cumulative.processing + cumulative.sleep);
    }
    
    @Override
    public String toString() {
        return status();
    }
    
    /** possible modes */
    enum Mode { PROCESSING, OTHER, THROTTLE }

    /**
     * Class to hold counters, the time is kept in nanoseconds 
     */
    private static class Counters {
        protected long processing;
        protected long sleep;
        protected long other;

        public Counters() {
            reset();
        }
        
        public Counters(Counters c) {
            copy(c);
        }
        
        /** Reset all the counters */
        public void reset() {
            other = 0;
            sleep = 0;
            processing = 0;
        }
        
        /** Copy the values */
        public void copy(Counters c) {
            processing = c.processing;
            sleep = c.sleep;
            other = c.other;
        }
        
        @Override
        public Counters clone() {
            return new Counters(this);
        }
    }
}
