/*
 * A relative duration made of an amount and a unit, with seconds as the default unit. toString
 * renders it as the amount followed by a localized unit label, or by a fixed description when one
 * was given. Equality and hash use only the amount and unit, so two values that differ only in
 * description are equal.
 */
package com.welvolin.continuity.agent.scheduler;

import com.welvolin.continuity.agent.ui.ViewUtil;

/** object representing a relative time */
public class ClockTime {
    private int value;
    private TimeUnit unit = TimeUnit.SECOND;
    private String description;

    public ClockTime(int time) {value = time;}

    public ClockTime(int time, TimeUnit unit) {
        value = time;
        this.unit = unit;
    }

    public ClockTime(int time, TimeUnit unit, String desc) {
        this(time, unit);
        description = desc;
    }

    public int getValue() {return value;}

    public void setValue(int value) {this.value = value;}

    public TimeUnit getUnit() {return unit;}

    public void setUnit(TimeUnit unit) {this.unit = unit;}

    @Override
    public String toString() {
        // The first slot takes the unit name, the second takes singular or plural.
        String messageKey = "durationFormat.%s.%s";
        Object[] fv = new Object[2];
        fv[0] = value;

        // A description replaces the unit label, and the message lookup is skipped.
        if (description != null) {
            fv[1] = description;
        } else {
            String measure = "";
            // For example, 2 with MINUTE yields the key durationFormat.minute.plural, and the
            // result is 2 followed by that message. A value of exactly 1 selects singular.
            switch (unit) {

                case SECOND:
                    measure = "second";
                    break;
                case MINUTE:
                    measure = "minute";
                    break;
                case HOUR:
                    measure = "hour";
                    break;
                case DAY:
                    measure = "day";
                    break;
                case MONTH:
                    measure = "month";
                    break;
                case YEAR:
                    measure = "year";
                    break;
                default:
                    break;
            }
            fv[1] =
                    ViewUtil.getMessage(String.format(messageKey, measure, 
                                                      value == 1 ? "singular" : "plural"));
        }

        // The array is spread as the two format arguments.
        return String.format("%s %s", fv);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ClockTime) {
            ClockTime tmp = (ClockTime)obj;
            // The description is left out on purpose so it matches hashCode.
            if (value == tmp.value && unit == tmp.unit) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {return value ^ unit.hashCode();}
}
