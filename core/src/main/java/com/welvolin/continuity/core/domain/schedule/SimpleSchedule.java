package com.welvolin.continuity.core.domain.schedule;

import java.io.Serializable;

/**
 * A time of day something runs at.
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

    public SimpleSchedule() {
    }

    public static SimpleSchedule at(int hour, int minute) {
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
}
