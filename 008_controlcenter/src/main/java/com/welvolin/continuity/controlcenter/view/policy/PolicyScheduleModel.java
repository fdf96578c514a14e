/*
 * Edits the schedule element of a PolicyDocument for a policy view: query methods read schedule
 * fields, and mutator methods change them and then call setDirty(true) on the shared
 * DirtyListener. Reads go through rootScheduleType, which never creates a schedule, while
 * getScheduleType adds an empty schedule if none exists, so mutators can run on a fresh policy.
 * Most boolean queries catch any exception, such as a missing schedule, and fall back to a
 * default, whereas the hour and minute getters let such exceptions propagate. No property
 * constraints are supplied.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.ApplyType;
import com.welvolin.policy.DaysType;
import com.welvolin.policy.LockTimeWindowDocument;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.TimeWindowDocument;

import java.util.Calendar;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class PolicyScheduleModel implements PropertyConstraintProvider {

    /**
     * Policy being edited; every read and write goes through it, and reset swaps it.
     */
    private PolicyDocument document;

    /**
     * Told that the model changed after each mutation and after reset.
     */
    private DirtyListener dirtyListener;

    public PolicyScheduleModel(PolicyDocument document, DirtyListener dirty) {
        this.document = document;
        this.dirtyListener = dirty;
    }

    /**
     * Returns the two localized admin rule labels, preserve first then force, as a new array on
     * each call.
     */
    public static final String[] getAdminRules() {
        return new String[] { ViewUtil.getMessage("policyScheduleModel.preserve"),
                              ViewUtil.getMessage("policyScheduleModel.force") };
    }
    
    /**
     * Replaces the edited document and marks dirty even when the same document is passed in.
     */
    public void reset(PolicyDocument document) {
        this.document = document;
        dirtyListener.setDirty(true);
    }

    /**
     * Returns the schedule as it is, possibly null; callers then fail with an exception, which the
     * boolean queries catch.
     */
    private ScheduleType rootScheduleType() {
        return document.getPolicy().getSchedule();
    }

    /**
     * Creates an empty schedule when absent so mutators never see null; the boolean queries that
     * call this therefore add one as a side effect.
     */
    private ScheduleType getScheduleType() {
        if (null == document.getPolicy().getSchedule())
            document.getPolicy().addNewSchedule();
        return document.getPolicy().getSchedule();
    }

    public int[] getDays() {
        return rootScheduleType().getDays().getDayArray();
    }

    /**
     * Any unit other than "hour" yields the minute, e.g. a 14:05 start gives 14 for "hour" and 5
     * for "minute"; a null unit throws, as does a missing schedule or window.
     */
    public int getTimeWindowStart(String unit) {
        if (unit.equals("hour"))
            return rootScheduleType().getTimeWindow().getStart().get(Calendar.HOUR_OF_DAY);
        else
            return rootScheduleType().getTimeWindow().getStart().get(Calendar.MINUTE);
    }

    public int getTimeWindowEnd(String unit) {
        if (unit.equals("hour"))
            return rootScheduleType().getTimeWindow().getEnd().get(Calendar.HOUR_OF_DAY);
        else
            return rootScheduleType().getTimeWindow().getEnd().get(Calendar.MINUTE);
    }

    public int getLockTimeWindowStart(String unit) {
        if (unit.equals("hour"))
            return rootScheduleType().getLockTimeWindow().getStart().get(Calendar.HOUR_OF_DAY);
        else
            return rootScheduleType().getLockTimeWindow().getStart().get(Calendar.MINUTE);
    }

    public int getLockTimeWindowEnd(String unit) {
        if (unit.equals("hour"))
            return rootScheduleType().getLockTimeWindow().getEnd().get(Calendar.HOUR_OF_DAY);
        else
            return rootScheduleType().getLockTimeWindow().getEnd().get(Calendar.MINUTE);
    }

    public boolean isLockSet() {
        try {
            return rootScheduleType().getLocked();
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isForceRuleSet() {
        try {
            return rootScheduleType().getApply() == ApplyType.FORCE;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isPreserveRuleSet() {
        try {
            return rootScheduleType().getApply() == ApplyType.PRESERVE;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True when no time window exists; both callees catch their own exceptions, so a policy
     * without a schedule also gives true.
     */
    public boolean isUnspecifiedTimeSet() {
        try {
            return !(isSpecifiedTimeSet() || isSpecifiedTimeWindowSet());
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * A single specified time is stored as a window whose start equals its end, as
     * setSpecifiedTime writes it; unequal ends mean a window instead.
     */
    public boolean isSpecifiedTimeSet() {
        try {
            return getScheduleType().isSetTimeWindow()
                    && getScheduleType().getTimeWindow().getStart().equals(getScheduleType().getTimeWindow().getEnd());
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isSpecifiedTimeWindowSet() {
        try {
            return getScheduleType().isSetTimeWindow()
                    && !getScheduleType().getTimeWindow().getStart().equals(getScheduleType().getTimeWindow().getEnd());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Specific days need an explicit days list and a preset other than EVERYDAY, e.g. WEEKDAYS
     * plus days 2 and 4 gives true, while EVERYDAY with any list gives false.
     */
    public boolean isSpecifiedDaySet() {
        try {
            return rootScheduleType().getPresetDays() != DaysType.EVERYDAY
                    && rootScheduleType().isSetDays();
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isEverydaySet() {
        try {
            return rootScheduleType().getPresetDays() == DaysType.EVERYDAY;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isWeekdaysSet() {
        try {
            return rootScheduleType().getPresetDays() == DaysType.WEEKDAYS;
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isChangeTimeLockSet() {
        try {
            return rootScheduleType().getAllowUserTime();
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean isChangeTimeWindowLockSet() {
        try {
            return rootScheduleType().getLockWindow();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * True only when neither user time change nor lock window is enabled; missing flags count as
     * not enabled.
     */
    public boolean isDisallowChangeTimeSet() {
        try {
            return !(isChangeTimeLockSet() || isChangeTimeWindowLockSet());
        } catch (Exception ex) {
            return true;
        }
    }

    public boolean isPauseLockSet() {
        try {
            return rootScheduleType().getPauseAllowed();
        } catch (Exception ex) {
            return false;
        }
    }

    public void setApplySettingsAdminRule(ApplyType.Enum type) {
        getScheduleType().setApply(type);
        dirtyListener.setDirty(true);
    }

    public void setDaySchedule(DaysType.Enum type) {
        if (getScheduleType().isSetPresetDays())
            getScheduleType().unsetPresetDays();
        // getScheduleType above has already ensured the schedule exists, so this direct lookup
        // does not return null.
        document.getPolicy().getSchedule().setPresetDays(type);
        dirtyListener.setDirty(true);
    }

    public void addDayOfWeek(int day) {
        // Creates the days list on first use.
        if (!getScheduleType().isSetDays())
            getScheduleType().addNewDays();
        int[] days = document.getPolicy().getSchedule().getDays().getDayArray();
        // Duplicates return early without marking dirty, e.g. with days [2, 4], adding 4 changes
        // nothing, while adding 5 gives [2, 4, 5].
        for (int i = 0; i < days.length; i++) {
            if (day == days[i]) return;
        }

        getScheduleType().getDays().addDay(day);
        dirtyListener.setDirty(true);
    }

    public void removeDayOfWeek(int day) {
        if (getScheduleType().isSetDays()) {
            getScheduleType().getDays().removeDay(day);
        }
        // Marks dirty even when there was no days list to change.
        dirtyListener.setDirty(true);
    }

    public void setAllowUserChangeTimeLock(boolean enable) {
        // Setting user time change in either direction first drops any stored lock time window.
        if (getScheduleType().isSetLockTimeWindow())
            getScheduleType().unsetLockTimeWindow();
        getScheduleType().setAllowUserTime(enable);
        dirtyListener.setDirty(true);
    }

    public void setLockWindow(boolean enable) {
        if (getScheduleType().isSetLockTimeWindow())
            getScheduleType().unsetLockWindow();
        // Writes the flag read back by isChangeTimeWindowLockSet.
        getScheduleType().setLockWindow(enable);
        dirtyListener.setDirty(true);
    }

    public void setLockWindowTime(int startHour,
                                  int startMinute,
                                  int endHour,
                                  int endMinute) {
        // Replaces rather than edits any existing lock window.
        if (getScheduleType().isSetLockTimeWindow())
            getScheduleType().unsetLockTimeWindow();

        LockTimeWindowDocument.LockTimeWindow window = getScheduleType().addNewLockTimeWindow();
        // getInstance starts from the current date and time and only hour and minute are
        // overwritten, so the date and seconds come from the moment of the call; e.g. 22 and 30
        // give a start read back as 22 by getLockTimeWindowStart("hour").
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);

        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, endMinute);

        window.setStart(start);
        window.setEnd(end);

        getScheduleType().setLockTimeWindow(window);
        dirtyListener.setDirty(true);
    }

    public void setUnspecifiedTime() {

        // Having no time window is exactly what isUnspecifiedTimeSet detects; dirty is marked even
        // if none existed.
        if (getScheduleType().isSetTimeWindow())
            getScheduleType().unsetTimeWindow();
        dirtyListener.setDirty(true);
    }

    public void setSpecifiedTime(int hour, int minute) {

        if (getScheduleType().isSetTimeWindow())
            getScheduleType().unsetTimeWindow();

        TimeWindowDocument.TimeWindow window = getScheduleType().addNewTimeWindow();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Start and end get the same Calendar, so they compare equal and isSpecifiedTimeSet
        // reports a single time rather than a window.
        window.setStart(calendar);
        window.setEnd(calendar);
        getScheduleType().setTimeWindow(window);
        dirtyListener.setDirty(true);
    }

    public void setSpecifiedTimeWindow(int startHour,
                                       int startMinute,
                                       int endHour,
                                       int endMinute) {
        if (getScheduleType().isSetTimeWindow())
            getScheduleType().unsetTimeWindow();

        // Replaces any existing window, including a single specified time, with a new one built
        // from separate start and end values.
        TimeWindowDocument.TimeWindow window = getScheduleType().addNewTimeWindow();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        start.set(Calendar.HOUR_OF_DAY, startHour);
        start.set(Calendar.MINUTE, startMinute);
        end.set(Calendar.HOUR_OF_DAY, endHour);
        end.set(Calendar.MINUTE, endMinute);

        window.setStart(start);
        window.setEnd(end);
        getScheduleType().setTimeWindow(window);
        dirtyListener.setDirty(true);
    }

    public void setPauseSchedule(boolean enable) {
        // Stores the flag read back by isPauseLockSet.
        getScheduleType().setPauseAllowed(enable);
        dirtyListener.setDirty(true);
    }

    //not supported
    public PropertyConstraint getPropertyConstraint(String propertyName) {
        // Null for every property name, so no rule is applied to any property.
        return null;
    }
}
