package com.welvolin.continuity.controlcenter.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers of the screens: display formats and whole-day bounds.
 */
public final class DateUtils {

    public static final String DEFAULT_FORMAT = "dd MMM yyyy HH:mm";

    private DateUtils() {
    }

    public static String format(Date date) {
        return format(date, DEFAULT_FORMAT);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The start of the date's day (00:00:00.000). */
    public static Date truncateTime(Date date) {
        return org.apache.commons.lang.time.DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
    }

    /** The last instant of the date's day (23:59:59.999). */
    public static Date midnightTime(Date date) {
        return new Date(addDays(truncateTime(date), 1).getTime() - 1);
    }

    public static Date addDays(Date date, int days) {
        return org.apache.commons.lang.time.DateUtils.addDays(date, days);
    }

    /** The start of each day from the start date's day to the end date's day, both included. */
    public static List<Date> datesBetween(Date start, Date end) {
        List<Date> dates = new ArrayList<Date>();
        Date last = truncateTime(end);
        for (Date day = truncateTime(start); !day.after(last); day = addDays(day, 1)) {
            dates.add(day);
        }
        return dates;
    }
}
