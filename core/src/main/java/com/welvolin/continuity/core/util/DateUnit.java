package com.welvolin.continuity.core.util;

/**
 * Durations for display.
 */
public final class DateUnit {

    private DateUnit() {
    }

    /** A duration in milliseconds as "h:mm:ss" ("0:00:05" for 5000). */
    public static String millisecondCountToDisplay(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
