package com.welvolin.continuity.common.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Dates as exchanged between agent and server (with milliseconds and time zone), and date
 * arithmetic for schedules.
 */
public final class DateUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS Z";
    private static final Random RANDOM = new Random();

    private DateUtil() {
    }

    /** The date as text in the exchange format; null gives "". */
    public static String convertDateToString(Date date) {
        return date == null ? "" : new SimpleDateFormat(FORMAT).format(date);
    }

    /** A date written by {@link #convertDateToString(Date)}; null or "" gives null. */
    public static Date parseDate(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date: " + text, e);
        }
    }

    /** Midnight at the start of the date's day. */
    public static Date getEarliestTimeOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * A random moment (whole seconds) from min up to max. A max before min means the range runs
     * past midnight, so max is taken on the next day.
     */
    public static Calendar randomTimeInRange(Calendar min, Calendar max) {
        long from = min.getTimeInMillis();
        long to = max.getTimeInMillis();
        if (to < from) {
            to += 24L * 60 * 60 * 1000;
        }
        long seconds = (to - from) / 1000;
        Calendar result = (Calendar) min.clone();
        result.setTimeInMillis(from + (seconds > 0 ? (long) (RANDOM.nextDouble() * (seconds + 1)) * 1000 : 0));
        return result;
    }
}
