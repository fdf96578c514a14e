package com.welvolin.continuity.common.util;

/**
 * Times of day and durations.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * True when the hour lies in the period from start (inclusive) to stop (exclusive); a period
     * whose stop is not after its start runs over midnight (22 to 6 covers 23 and 3).
     */
    public static boolean hourInPeriod(int hour, int startHour, int stopHour) {
        if (startHour < stopHour) {
            return hour >= startHour && hour < stopHour;
        }
        return hour >= startHour || hour < stopHour;
    }

    /** Milliseconds as "hh:mm:ss" (hours not limited to 24). */
    public static String formatToSeconds(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
