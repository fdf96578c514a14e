package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.policy.ApplyType;
import com.welvolin.policy.DaysType;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;

import java.util.Calendar;

/**
 * Model providing a mapping of the policy document's schedule to the schedule form and back: when
 * backups run (at any time, at a time or within a window), on which days, what the user may change
 * and whether they may pause. Times are two-digit strings ("09", "30").
 */
public class PolicyScheduleAdaptorModel {

    public static enum TimeSetting {
        Unspecified, Specified, SpecifiedWindow
    }

    public static enum DaySetting {
        Everyday, Weekdays, Specified
    }

    public static enum TimeLockSetting {
        AllowSetTime, AllowSetTimeWindow, DisallowSetTimeWindow
    }

    private static final String[] HOURS = range(24);
    private static final String[] MINUTES = range(60);

    private PolicyDocument document;
    private final DirtyListener dirtyListener;

    private ApplyType.Enum applyType;
    private TimeSetting timeSetting;
    private DaySetting daySetting;
    private TimeLockSetting timeLockSetting;
    private boolean opportunisticMode;
    private boolean pauseLock;
    private String specifiedTimeHour, specifiedTimeMinute;
    private String specifiedTimeStartHour, specifiedTimeStartMinute, specifiedTimeEndHour, specifiedTimeEndMinute;
    private String specifiedTimeLockStartHour, specifiedTimeLockStartMinute, specifiedTimeLockEndHour, specifiedTimeLockEndMinute;
    /** Index 1 (Sunday) to 7 (Saturday), as the policy numbers the days. */
    private final boolean[] days = new boolean[8];

    public PolicyScheduleAdaptorModel(PolicyDocument document, DirtyListener dirtyListener) {
        this.dirtyListener = dirtyListener;
        synchronizePolicyDocumentToModel(document);
    }

    private static String[] range(int size) {
        String[] values = new String[size];
        for (int i = 0; i < size; i++) {
            values[i] = String.format("%02d", i);
        }
        return values;
    }

    public static String[] hours() {
        return HOURS.clone();
    }

    public static String[] minutes() {
        return MINUTES.clone();
    }

    private ScheduleType schedule() {
        if (document.getPolicy().getSchedule() == null) {
            document.getPolicy().addNewSchedule();
        }
        return document.getPolicy().getSchedule();
    }

    private static String hour(Calendar time) {
        return HOURS[time.get(Calendar.HOUR_OF_DAY)];
    }

    private static String minute(Calendar time) {
        return MINUTES[time.get(Calendar.MINUTE)];
    }

    private static Calendar time(String hour, String minute) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        time.set(Calendar.MINUTE, Integer.parseInt(minute));
        return time;
    }

    /** Reads the schedule of the document into the model; the dirty listener is not told. */
    public void synchronizePolicyDocumentToModel(PolicyDocument document) {
        this.document = document;
        ScheduleType schedule = schedule();
        applyType = schedule.getApply() == ApplyType.FORCE ? ApplyType.FORCE : ApplyType.PRESERVE;
        opportunisticMode = schedule.isSetOpportunisticMode() && schedule.getOpportunisticMode().getEnabled();
        pauseLock = schedule.getPauseAllowed();

        specifiedTimeHour = specifiedTimeStartHour = specifiedTimeEndHour = "12";
        specifiedTimeMinute = specifiedTimeStartMinute = specifiedTimeEndMinute = "00";
        if (schedule.isSetStart()) {
            timeSetting = TimeSetting.Specified;
            specifiedTimeHour = hour(schedule.getStart());
            specifiedTimeMinute = minute(schedule.getStart());
        } else if (schedule.isSetTimeWindow()) {
            timeSetting = TimeSetting.SpecifiedWindow;
            specifiedTimeStartHour = hour(schedule.getTimeWindow().getStart());
            specifiedTimeStartMinute = minute(schedule.getTimeWindow().getStart());
            specifiedTimeEndHour = hour(schedule.getTimeWindow().getEnd());
            specifiedTimeEndMinute = minute(schedule.getTimeWindow().getEnd());
        } else {
            timeSetting = TimeSetting.Unspecified;
        }

        java.util.Arrays.fill(days, false);
        if (schedule.isSetDays()) {
            daySetting = DaySetting.Specified;
            for (int day : schedule.getDays().getDayArray()) {
                if (day >= 1 && day <= 7) {
                    days[day] = true;
                }
            }
        } else if (schedule.getPresetDays() == DaysType.EVERYDAY) {
            daySetting = DaySetting.Everyday;
        } else if (schedule.getPresetDays() == DaysType.WEEKEND) {
            daySetting = DaySetting.Specified;
            days[Calendar.SUNDAY] = days[Calendar.SATURDAY] = true;
        } else {
            daySetting = DaySetting.Weekdays;
        }

        specifiedTimeLockStartHour = specifiedTimeLockEndHour = "12";
        specifiedTimeLockStartMinute = specifiedTimeLockEndMinute = "00";
        if (schedule.getLockWindow() && schedule.isSetLockTimeWindow()) {
            timeLockSetting = TimeLockSetting.AllowSetTimeWindow;
            specifiedTimeLockStartHour = hour(schedule.getLockTimeWindow().getStart());
            specifiedTimeLockStartMinute = minute(schedule.getLockTimeWindow().getStart());
            specifiedTimeLockEndHour = hour(schedule.getLockTimeWindow().getEnd());
            specifiedTimeLockEndMinute = minute(schedule.getLockTimeWindow().getEnd());
        } else if (schedule.getAllowUserTime()) {
            timeLockSetting = TimeLockSetting.AllowSetTime;
        } else {
            timeLockSetting = TimeLockSetting.DisallowSetTimeWindow;
        }
    }

    /** Writes the model into the schedule of the document. */
    public void synchronizeModelToPolicyDocument() {
        ScheduleType schedule = schedule();
        schedule.setApply(applyType);
        if (!schedule.isSetOpportunisticMode()) {
            schedule.addNewOpportunisticMode();
        }
        schedule.getOpportunisticMode().setEnabled(opportunisticMode);
        schedule.setPauseAllowed(pauseLock);

        if (schedule.isSetStart()) {
            schedule.unsetStart();
        }
        if (schedule.isSetTimeWindow()) {
            schedule.unsetTimeWindow();
        }
        if (timeSetting == TimeSetting.Specified) {
            schedule.setStart(time(specifiedTimeHour, specifiedTimeMinute));
        } else if (timeSetting == TimeSetting.SpecifiedWindow) {
            schedule.addNewTimeWindow().setStart(time(specifiedTimeStartHour, specifiedTimeStartMinute));
            schedule.getTimeWindow().setEnd(time(specifiedTimeEndHour, specifiedTimeEndMinute));
        }

        if (schedule.isSetDays()) {
            schedule.unsetDays();
        }
        if (schedule.isSetPresetDays()) {
            schedule.unsetPresetDays();
        }
        if (daySetting == DaySetting.Everyday) {
            schedule.setPresetDays(DaysType.EVERYDAY);
        } else if (daySetting == DaySetting.Weekdays) {
            schedule.setPresetDays(DaysType.WEEKDAYS);
        } else {
            schedule.addNewDays();
            for (int day = 1; day <= 7; day++) {
                if (days[day]) {
                    schedule.getDays().addDay(day);
                }
            }
        }

        if (schedule.isSetLockTimeWindow()) {
            schedule.unsetLockTimeWindow();
        }
        schedule.setAllowUserTime(timeLockSetting == TimeLockSetting.AllowSetTime);
        schedule.setLockWindow(timeLockSetting == TimeLockSetting.AllowSetTimeWindow);
        if (timeLockSetting == TimeLockSetting.AllowSetTimeWindow) {
            schedule.addNewLockTimeWindow().setStart(time(specifiedTimeLockStartHour, specifiedTimeLockStartMinute));
            schedule.getLockTimeWindow().setEnd(time(specifiedTimeLockEndHour, specifiedTimeLockEndMinute));
        }
    }

    public void setDirty(boolean dirty) {
        dirtyListener.setDirty(dirty);
    }

    public ApplyType.Enum getApplyType() { return applyType; }
    public void setApplyType(ApplyType.Enum applyType) { this.applyType = applyType; }
    public TimeSetting getTimeSetting() { return timeSetting; }
    public void setTimeSetting(TimeSetting timeSetting) { this.timeSetting = timeSetting; setDirty(true); }
    public DaySetting getDaySetting() { return daySetting; }
    public void setDaySetting(DaySetting daySetting) { this.daySetting = daySetting; setDirty(true); }
    public TimeLockSetting getTimeLockSetting() { return timeLockSetting; }
    public void setTimeLockSetting(TimeLockSetting timeLockSetting) { this.timeLockSetting = timeLockSetting; setDirty(true); }
    public boolean isOpportunisticMode() { return opportunisticMode; }
    public void setOpportunisticMode(boolean opportunisticMode) { this.opportunisticMode = opportunisticMode; }
    public boolean isPauseLock() { return pauseLock; }
    public void setPauseLock(boolean pauseLock) { this.pauseLock = pauseLock; }

    public String getSpecifiedTimeHour() { return specifiedTimeHour; }
    public void setSpecifiedTimeHour(String value) { specifiedTimeHour = value; }
    public String getSpecifiedTimeMinute() { return specifiedTimeMinute; }
    public void setSpecifiedTimeMinute(String value) { specifiedTimeMinute = value; }
    public String getSpecifiedTimeStartHour() { return specifiedTimeStartHour; }
    public void setSpecifiedTimeStartHour(String value) { specifiedTimeStartHour = value; }
    public String getSpecifiedTimeStartMinute() { return specifiedTimeStartMinute; }
    public void setSpecifiedTimeStartMinute(String value) { specifiedTimeStartMinute = value; }
    public String getSpecifiedTimeEndHour() { return specifiedTimeEndHour; }
    public void setSpecifiedTimeEndHour(String value) { specifiedTimeEndHour = value; }
    public String getSpecifiedTimeEndMinute() { return specifiedTimeEndMinute; }
    public void setSpecifiedTimeEndMinute(String value) { specifiedTimeEndMinute = value; }
    public String getSpecifiedTimeLockStartHour() { return specifiedTimeLockStartHour; }
    public void setSpecifiedTimeLockStartHour(String value) { specifiedTimeLockStartHour = value; }
    public String getSpecifiedTimeLockStartMinute() { return specifiedTimeLockStartMinute; }
    public void setSpecifiedTimeLockStartMinute(String value) { specifiedTimeLockStartMinute = value; }
    public String getSpecifiedTimeLockEndHour() { return specifiedTimeLockEndHour; }
    public void setSpecifiedTimeLockEndHour(String value) { specifiedTimeLockEndHour = value; }
    public String getSpecifiedTimeLockEndMinute() { return specifiedTimeLockEndMinute; }
    public void setSpecifiedTimeLockEndMinute(String value) { specifiedTimeLockEndMinute = value; }

    public boolean isSunday() { return days[Calendar.SUNDAY]; }
    public void setSunday(boolean value) { days[Calendar.SUNDAY] = value; }
    public boolean isMonday() { return days[Calendar.MONDAY]; }
    public void setMonday(boolean value) { days[Calendar.MONDAY] = value; }
    public boolean isTuesday() { return days[Calendar.TUESDAY]; }
    public void setTuesday(boolean value) { days[Calendar.TUESDAY] = value; }
    public boolean isWednesday() { return days[Calendar.WEDNESDAY]; }
    public void setWednesday(boolean value) { days[Calendar.WEDNESDAY] = value; }
    public boolean isThursday() { return days[Calendar.THURSDAY]; }
    public void setThursday(boolean value) { days[Calendar.THURSDAY] = value; }
    public boolean isFriday() { return days[Calendar.FRIDAY]; }
    public void setFriday(boolean value) { days[Calendar.FRIDAY] = value; }
    public boolean isSaturday() { return days[Calendar.SATURDAY]; }
    public void setSaturday(boolean value) { days[Calendar.SATURDAY] = value; }
}
