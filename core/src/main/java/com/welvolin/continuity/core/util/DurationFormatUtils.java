package com.welvolin.continuity.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Durations in words, largest unit first: "2 days 3 hours 5 minutes". Units that are zero are
 * left out; a duration under a minute gives "" (nothing worth saying).
 */
public final class DurationFormatUtils {

    private static final long MINUTE = 60L * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DurationFormatUtils() {
    }

    /** The time from start to end (milliseconds), all units. */
    public static String formatDuration(long start, long end, Locale locale) {
        return formatDuration(start, end, 3, locale);
    }

    /** The time from start to end (milliseconds), at most the given number of units. */
    public static String formatDuration(long start, long end, int units, Locale locale) {
        long millis = Math.max(0, end - start);
        long[] values = {millis / DAY, (millis % DAY) / HOUR, (millis % HOUR) / MINUTE};
        String[] names = {"day", "hour", "minute"};
        List<String> parts = new ArrayList<String>();
        for (int i = 0; i < values.length && parts.size() < units; i++) {
            if (values[i] > 0) {
                parts.add(values[i] + " " + names[i] + (values[i] == 1 ? "" : "s"));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /** A number of minutes in words ("1 hour 30 minutes"). */
    public static String formatMinutes(long minutes, Locale locale) {
        return formatDuration(0, minutes * MINUTE, 3, locale);
    }
}
