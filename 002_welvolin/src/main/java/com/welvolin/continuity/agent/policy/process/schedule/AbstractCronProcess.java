/*
 * Shared helpers for schedule steps that translate between a policy ScheduleType and the Cron
 * expression kept in shared state under CRON. The apply(Cron, ...) overloads write day-of-week and
 * time fields into the cron, picking a random moment when they are given a window.
 * apply(ScheduleType, Cron) goes the other way: it turns cron days back into preset or explicit
 * days and the cron time into a start calendar. The set helpers replace one schedule element after
 * unsetting its rivals, keeping start apart from time window and days apart from preset days.
 */
package com.welvolin.continuity.agent.policy.process.schedule;

import com.welvolin.continuity.agent.policy.process.AbstractPolicyProcess;
import com.welvolin.continuity.agent.policy.process.PolicyProcessKey;
import com.welvolin.continuity.agent.policy.process.ProcessException;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.expression.Time;
import com.welvolin.continuity.agent.scheduler.expression.TimeRange;
import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.policy.ApplyType;
import com.welvolin.policy.DaysDocument;
import com.welvolin.policy.DaysType;
import com.welvolin.policy.LockTimeWindowDocument;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.TimeWindowDocument;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * AbstractCronProcess is a <code>PolicyProcess</code> that is used to help process a cron expression.
 */
public abstract class AbstractCronProcess extends AbstractPolicyProcess {
  /**
   * These values are compared with DaysType.Enum.intValue() in apply(Cron, DaysType.Enum), so they
   * must match that enum's integer values.
   */
  protected final static int INT_WEEKDAYS = 1;
  protected final static int INT_EVERYDAY = 2;
  protected final static int INT_WEEKEND = 3;

  protected PolicyDocument getExistingPolicy() {
    return (PolicyDocument) this.getExistingPolicyParameters().get(PolicyProcessKey.POLICY);
  }

  protected void setExistingPolicy(PolicyDocument existingPolicy) {
    this.getExistingPolicyParameters().set(PolicyProcessKey.POLICY, existingPolicy);
  }

  protected PolicyDocument getNewPolicy() {
    return (PolicyDocument) this.getNewPolicyParameters().get(PolicyProcessKey.POLICY);
  }

  protected Cron getCron() {
    return (Cron) this.getSharedState().get(PolicyProcessKey.CRON);
  }

  protected void setCron(Cron cron) {
    this.getSharedState().set(PolicyProcessKey.CRON, cron);
  }

  /**
   * The new schedule wins when it is the only one, when the existing schedule was never marked
   * changed, or when it was changed but the new one has apply FORCE. The existing schedule is kept
   * when both are null, when only the existing one exists, or when it was changed and the new one
   * is not forced.
   */
  protected boolean hasNewer(ScheduleType existingSchedule, ScheduleType newSchedule) {

    if (existingSchedule == null && newSchedule == null) {
      // do nothing
      return false;
    }
    else if (existingSchedule == null && newSchedule != null) {
      // do newSchedule
      return true;
    }
    else if (existingSchedule != null && newSchedule == null) {
      // do existingSchedule
      return false;
    }
    else if (!existingSchedule.getChanged()) {
      // do newSchedule
      return true;
    }
    else if (existingSchedule.getChanged() && newSchedule.getApply() == ApplyType.FORCE) {

      return true;
    }
    else {

      return false;
    }
  }

  /**
   * Uses each day number as both key and value, which removes duplicates, so a day listed twice is
   * applied once.
   */
  protected Map<Integer, Integer> getDaysMap(DaysDocument.Days days) {

    Map<Integer, Integer> value = new HashMap<Integer, Integer>();

    for (int day : days.getDayArray()) {
      value.put(day, day);
    }

    return value;
  }

  protected void apply(Cron cron, DaysDocument.Days days) {

    // Clearing first makes the result exactly the given days instead of a union with the cron's
    // previous days.
    cron.removeDayOfWeek();

    Map<Integer, Integer> daysMap = this.getDaysMap(days);

    for (Map.Entry<Integer, Integer> entry : daysMap.entrySet()) {

      int value = entry.getValue();

      // Values outside 1 to 7 are skipped, with only a console message.
      if (value >= 1 && value <= 7) {

        cron.setDayOfWeek(new TimeRange(new Time(value, CronField.DAY_OF_WEEK)));
      }
      else {

        System.out.println(new StringBuilder("A day value of ").append(value).append(" is unsupported").toString());
      }
    }
  }

  /**
   * Array form of the same rule, with no deduplication of repeated days.
   */
  protected void apply(Cron cron, int[] days) {

    cron.removeDayOfWeek();

    for (int day : days) {

      if (day >= 1 && day <= 7) {

        cron.setDayOfWeek(new TimeRange(new Time(day, CronField.DAY_OF_WEEK)));
      }
      else {

        System.out.println(new StringBuilder("A day value of ").append(day).append(" is unsupported").toString());
      }
    }
  }

  /**
   * WEEKEND adds Saturday and Sunday, WEEKDAYS adds Monday to Friday, and EVERYDAY passes both
   * checks and gets all seven; any other value leaves the day of week empty after the clear.
   */
  protected void apply(Cron cron, DaysType.Enum days) {

    cron.removeDayOfWeek();

    if (days.intValue() == AbstractCronProcess.INT_WEEKEND || days.intValue() == AbstractCronProcess.INT_EVERYDAY) {

      cron.setDayOfWeek(new TimeRange(Time.SATURDAY));
      cron.setDayOfWeek(new TimeRange(Time.SUNDAY));
    }

    if (days.intValue() == AbstractCronProcess.INT_WEEKDAYS || days.intValue() == AbstractCronProcess.INT_EVERYDAY) {

      cron.setDayOfWeek(new TimeRange(Time.MONDAY));
      cron.setDayOfWeek(new TimeRange(Time.TUESDAY));
      cron.setDayOfWeek(new TimeRange(Time.WEDNESDAY));
      cron.setDayOfWeek(new TimeRange(Time.THURSDAY));
      cron.setDayOfWeek(new TimeRange(Time.FRIDAY));
    }
  }

  /**
   * Replaces hours, minutes and seconds with one value each from the calendar, ignoring its date;
   * for example, 23:05:30 sets hour 23, minute 5 and second 30.
   */
  protected void apply(Cron cron, Calendar start) {

    cron.removeHours();
    cron.removeMinutes();
    cron.removeSeconds();

    cron.setHours(new TimeRange(new Time(start.get(Calendar.HOUR_OF_DAY), CronField.HOUR)));
    cron.setMinutes(new TimeRange(new Time(start.get(Calendar.MINUTE), CronField.MINUTE)));
    cron.setSeconds(new TimeRange(new Time(start.get(Calendar.SECOND), CronField.SECOND)));
  }

  /**
   * Applies a random time between the window's start and end, so each call can schedule a
   * different moment inside the window.
   */
  protected void apply(Cron cron, TimeWindowDocument.TimeWindow timeWindow) throws ParseException {

    Calendar minCalendar = timeWindow.getStart();
    Calendar maxCalendar = timeWindow.getEnd();

    Calendar value = getRandom(minCalendar, maxCalendar);

    this.apply(cron, value);
  }

  protected void apply(Cron cron, Calendar start, Calendar end) throws ParseException {

    Calendar value = getRandom(start, end);

    this.apply(cron, value);
  }

  protected Calendar getRandom(Calendar minCalendar, Calendar maxCalendar) throws ParseException {

    return DateUtil.randomTimeInRange(minCalendar, maxCalendar);
  }

  /**
   * Start and time window are kept mutually exclusive, so both are unset before the new start is
   * written.
   */
  protected void setStart(ScheduleType schedule, Calendar startTime) {

    if (schedule.getStart() != null) {

      schedule.unsetStart();
    }

    if (schedule.getTimeWindow() != null) {

      schedule.unsetTimeWindow();
    }

    schedule.setStart(startTime);
  }

  /**
   * Same exclusivity as setStart, with the time window as the survivor.
   */
  protected void setTimeWindow(ScheduleType schedule, TimeWindowDocument.TimeWindow window) {

    if (schedule.getStart() != null) {

      schedule.unsetStart();
    }

    if (schedule.getTimeWindow() != null) {

      schedule.unsetTimeWindow();
    }

    schedule.setTimeWindow(window);
  }

  /**
   * A null window simply removes any existing lock window.
   */
  protected void setLockTimeWindow(ScheduleType schedule, LockTimeWindowDocument.LockTimeWindow window) {

    if (schedule.getLockTimeWindow() != null) {

      schedule.unsetLockTimeWindow();
    }

    if (window != null) {

      schedule.setLockTimeWindow(window);
    }
  }

  /**
   * Days and preset days are exclusive, so both are cleared before the explicit days are set.
   */
  protected void setDays(ScheduleType schedule, DaysDocument.Days days) {

    if (schedule.getDays() != null) {

      schedule.unsetDays();
    }

    if (schedule.getPresetDays() != null) {

      schedule.unsetPresetDays();
    }

    schedule.setDays(days);
  }

  /**
   * Clears both explicit and preset days before writing the preset.
   */
  protected void setPresetDays(ScheduleType schedule, DaysType.Enum presetDays) {

    if (schedule == null) {

      schedule = ScheduleType.Factory.newInstance();
    }

    if (schedule.getDays() != null) {

      schedule.unsetDays();
    }

    if (schedule.getPresetDays() != null) {

      schedule.unsetPresetDays();
    }

    schedule.setPresetDays(presetDays);
  }

  /**
   * Reverse of the apply(Cron, ...) overloads: the cron days become a preset when both their sum
   * and their exact set match one, and explicit days otherwise. The cron time becomes the schedule
   * start, replacing any time window. Failures other than ProcessException, such as a time parse
   * error, are wrapped in ProcessException.
   */
  protected void apply(ScheduleType schedule, Cron cron) throws ProcessException {

    try {
      int sum = 0;
      Set<Integer> values = new HashSet<Integer>();

      Set<Time> days = cron.getDayOfWeek().getRange();
      for (Time time : days) {

        // Only day-of-week entries count, and the set keeps the exact days for the preset check
        // below.
        if (time.getType() == CronField.DAY_OF_WEEK) {

          sum += time.getValue();
          values.add(time.getValue());
        }
      }

      // With days numbered 1 to 7 and each present once, all seven sum to 28; 8 and 20 are treated
      // as the weekend and weekday totals only when the days are exactly those presets.
      if ((sum == 8 && !values.equals(dayValues(Time.SATURDAY, Time.SUNDAY)))
          || (sum == 20 && !values.equals(dayValues(Time.MONDAY, Time.TUESDAY, Time.WEDNESDAY, Time.THURSDAY, Time.FRIDAY)))) {

        // -1 matches no case and forces the explicit-days branch; for example, a pair of days
        // other than the weekend pair that also sums to 8 lands here.
        sum = -1;
      }

      switch (sum) {

        case 28:

          if (schedule.getDays() != null) {

            schedule.unsetDays();
          }
          schedule.setPresetDays(DaysType.EVERYDAY);
          break;
        case 8:

          if (schedule.getDays() != null) {

            schedule.unsetDays();
          }
          schedule.setPresetDays(DaysType.WEEKEND);
          break;
        case 20:

          if (schedule.getDays() != null) {

            schedule.unsetDays();
          }
          schedule.setPresetDays(DaysType.WEEKDAYS);
          break;
        default:

          if (schedule.isSetPresetDays()) {

            schedule.unsetPresetDays();
          }

          // An existing days element is kept and the cron days are appended to it; it is not
          // cleared first.
          DaysDocument.Days scheduledays = schedule.getDays();

          if (scheduledays == null) {

            scheduledays = schedule.addNewDays();
          }

          days = cron.getDayOfWeek().getRange();
          for (Time time : days) {

            if (time.getType() == CronField.DAY_OF_WEEK) {

              scheduledays.addDay(time.getValue());
            }
          }
          break;
      }

      // All three time fields are required because they are joined into the HH:mm:ss text below.
      if (cron.getHours() == null) {

        throw new ProcessException("The cron hours value is null");
      }

      if (cron.getMinutes() == null) {

        throw new ProcessException("The cron minutes value is null");
      }

      if (cron.getSeconds() == null) {

        throw new ProcessException("The cron seconds value is null");
      }

      // When each expression is a single number, hours 9, minutes 30 and seconds 0 give 9:30:0,
      // which the pattern parses; any other form fails to parse and ends as a ProcessException.
      StringBuffer buf = new StringBuffer()
        .append(cron.getHours().getExpression())
        .append(":")
        .append(cron.getMinutes().getExpression())
        .append(":")
        .append(cron.getSeconds().getExpression());

      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
      Date date = format.parse(buf.toString());

      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // The parsed value holds only a time of day, and zeroing ZONE_OFFSET keeps those wall-clock
      // fields while the calendar computes its instant as if the zone's raw offset were zero.
      calendar.set(Calendar.ZONE_OFFSET, 0);

      if (schedule.getTimeWindow() != null) {

        schedule.unsetTimeWindow();
      }
      schedule.setStart(calendar);
    }
    catch (ProcessException e) {

      throw e;
    }
    catch (Exception e) {

      throw new ProcessException(e);
    }
  }

  /**
   * Collects the numeric values of the given days so the cron's days can be compared as an exact
   * set.
   */
  private static Set<Integer> dayValues(Time... times) {

    Set<Integer> set = new HashSet<Integer>();
    for (Time t : times) {

      set.add(t.getValue());
    }
    return set;
  }

  public boolean isInTimeWindow(Calendar time, TimeWindowDocument.TimeWindow window) {

    return this.isInTimeWindow(time, window.getStart(), window.getEnd());
  }

  public boolean isInLockTimeWindow(Calendar time, LockTimeWindowDocument.LockTimeWindow window) {

    return this.isInTimeWindow(time, window.getStart(), window.getEnd());
  }

  /**
   * Compares full Calendar instants with inclusive ends, and an end before the start means a
   * window across midnight. With start and end on the same date, 22:00 to 02:00 accepts 23:00 and
   * 01:00 on that date but not 12:00. Because compareTo uses the whole instant, the dates of all
   * three calendars must line up for the result to reflect time of day.
   */
  protected boolean isInTimeWindow(Calendar time, Calendar start, Calendar end) {

    long diff = end.getTimeInMillis() - start.getTimeInMillis();

    if (diff < 0L) {

      // window wraps past midnight
      if (time.compareTo(start) >= 0 || time.compareTo(end) <= 0) {

        return true;
      }
    }
    else if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {

      return true;
    }

    return false;
  }
}
