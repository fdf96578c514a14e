package com.welvolin.continuity.core.domain.schedule;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A time of day something runs at, daily unless made otherwise.
 */
public class SimpleSchedule implements Serializable {
    private static final long serialVersionUID = 1L;
    private int hour;
    private int minute;
    private boolean daily;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isDaily() {
        return daily;
    }

    public void setDaily(boolean daily) {
        this.daily = daily;
    }

    public SimpleSchedule() {
    }

    public static SimpleSchedule at(int hour, int minute) {
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            throw new IllegalArgumentException("Not a time of day: " + hour + ":" + minute);
        }
        SimpleSchedule schedule = new SimpleSchedule();
        schedule.hour = hour;
        schedule.minute = minute;
        return schedule;
    }

    public SimpleSchedule daily() {
        this.daily = true;
        return this;
    }

    /** The Quartz cron expression of this schedule: every day at its time. */
    public String getSchedule() {
        return "0 " + minute + " " + hour + " * * ?";
    }

    /** The first time of this schedule after the given time. */
    public Date nextRunAfter(Date time) {
        Calendar next = Calendar.getInstance();
        next.setTime(time);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.getTime().after(time)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTime();
    }
}
