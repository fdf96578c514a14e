package com.welvolin.continuity.controlcenter.protectionrange.config;

/**
 * The protection range being edited: its number of business days and which days of the week are
 * business days. The days are kept in the server's form, a bit map (bit 0 Sunday ... bit 6
 * Saturday), handed over as a string.
 */
public class ProtectionRangeConfigModel {

    private static final int SUNDAY = 0, MONDAY = 1, TUESDAY = 2, WEDNESDAY = 3, THURSDAY = 4, FRIDAY = 5, SATURDAY = 6;

    private int range;

    private int businessDaysMap;

    public ProtectionRangeConfigModel(int range) {
        this.range = range;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setBusinessDays(int businessDaysMap) {
        this.businessDaysMap = businessDaysMap;
    }

    /** The business days as the server stores them. */
    public String getBusinessDays() {
        return Integer.toString(businessDaysMap);
    }

    private boolean isDay(int day) {
        return (businessDaysMap & (1 << day)) != 0;
    }

    private void setDay(int day, boolean businessDay) {
        businessDaysMap = businessDay ? businessDaysMap | (1 << day) : businessDaysMap & ~(1 << day);
    }

    public boolean isSunday() { return isDay(SUNDAY); }
    public void setSunday(boolean value) { setDay(SUNDAY, value); }
    public boolean isMonday() { return isDay(MONDAY); }
    public void setMonday(boolean value) { setDay(MONDAY, value); }
    public boolean isTuesday() { return isDay(TUESDAY); }
    public void setTuesday(boolean value) { setDay(TUESDAY, value); }
    public boolean isWednesday() { return isDay(WEDNESDAY); }
    public void setWednesday(boolean value) { setDay(WEDNESDAY, value); }
    public boolean isThursday() { return isDay(THURSDAY); }
    public void setThursday(boolean value) { setDay(THURSDAY, value); }
    public boolean isFriday() { return isDay(FRIDAY); }
    public void setFriday(boolean value) { setDay(FRIDAY, value); }
    public boolean isSaturday() { return isDay(SATURDAY); }
    public void setSaturday(boolean value) { setDay(SATURDAY, value); }
}
