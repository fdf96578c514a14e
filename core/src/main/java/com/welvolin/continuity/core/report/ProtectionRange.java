package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.DateRange;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * The period a user must have a successful backup in to count as protected: the last
 * {@code range} business days up to a date, the business days given as a bit map of the days of
 * the week (bit 0 Sunday ... bit 6 Saturday; 62 is Monday to Friday).
 */
public class ProtectionRange implements Serializable {
    private static final long serialVersionUID = 1L;
    private int range;
    private int businessDaysMap;

    public int getRange() {
        return range;
    }

    public int getBusinessDaysMap() {
        return businessDaysMap;
    }

    public ProtectionRange(int range, int businessDaysMap) {
        this.range = range;
        this.businessDaysMap = businessDaysMap;
    }

    /** For the persistence layer. */
    private ProtectionRange() {
    }

    public boolean isBusinessDay(Calendar day) {
        return (businessDaysMap & (1 << (day.get(Calendar.DAY_OF_WEEK) - 1))) != 0;
    }

    /**
     * From the start of the range-th business day back from the date (the date's own day counting
     * when it is a business day) to the date itself. Without business days the range is that many
     * calendar days.
     */
    public DateRange getApplicableDateRange(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        boolean anyBusinessDay = (businessDaysMap & 127) != 0;
        int counted = 0;
        for (int i = 0; i < 3660; i++) {
            if (!anyBusinessDay || isBusinessDay(day)) {
                counted++;
                if (counted >= range) {
                    break;
                }
            }
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return new DateRange(day.getTime(), date);
    }
}
