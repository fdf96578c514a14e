package com.welvolin.continuity.server.deployment;

import java.util.Random;

/**
 * Simple delay calculator that works off an upper threshold of number of sessions.
 */
public class RandomizedDelayCalculator implements DelayCalculator {

    private static final double UPPER_THRESHOLD_PERCENTAGE = 20.0; // Delays only apply within this top percentage of the maximum sessions.
    public static final int MAXIMUM_WAIT_IN_SECONDS = 1200; // 20 minutes . We want to spread them over 20 minutes (1200 seconds).

    private static final Random RANDOM = new Random();
    private long maximumWaitInSeconds;

    public RandomizedDelayCalculator() {
        this.maximumWaitInSeconds = MAXIMUM_WAIT_IN_SECONDS;
    }

    /**
     * maximumWaitInSeconds must be positive, or the modulo below throws ArithmeticException.
     */
    public RandomizedDelayCalculator(long maximumWaitInSeconds) {
        this.maximumWaitInSeconds = maximumWaitInSeconds;
    }

    /**
     * <pre>
     * If the maximum capacity is not reached yet then we do not delay anything.
     * When we get close to the maximum capacity then we delay the downloads so that they can be spread across time.
     * </pre>
     */
    @Override
    public long calculateDelay(Integer attempts, long taskSessionsInProgress, long maximumSessions) {

        // Same 80% threshold as DelaySpreadCalculator: with 100 maximum sessions, fewer than 80
        // gives no delay.
        if (taskSessionsInProgress < maximumSessions * ((100 - UPPER_THRESHOLD_PERCENTAGE) / 100)) {
            return 0;
        }

        // Delay in [0, maximumWaitInSeconds * 1000) ms, e.g. up to 1,200,000 ms by default.
        // attempts is not used.
        return Math.abs(RANDOM.nextLong()) % (maximumWaitInSeconds * 1000);
    }
}
