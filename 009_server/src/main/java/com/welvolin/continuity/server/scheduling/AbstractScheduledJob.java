/*
 * Base for jobs run by the fixed-rate JobScheduler. Subclasses supply only the Runnable. This
 * class supplies a period, one day by default, and a first delay that lands just after a chosen
 * hour, midnight by default. The scheduler reads both once, at setup.
 */
package com.welvolin.continuity.server.scheduling;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public abstract class AbstractScheduledJob implements ScheduledJob {

    protected static final int ONE_DAY = 24 * 60 * 60 * 1000;
    protected static final int MIDNIGHT_HOUR = 0;
    protected long period = ONE_DAY;
    protected int expectedHourToRun = MIDNIGHT_HOUR;

    @Override
    public long getInitialDelayInMilliseconds() {

        Calendar currentTime = getCurrentTime();

        // The target is always tomorrow, even if the hour is still ahead today. For example, at
        // 22:30 with hour 0 the target is 00:00 next day, so the delay is 90 minutes plus one.
        Date expectedTimeToRun = DateUtils.addDays(currentTime.getTime(), 1);
        expectedTimeToRun = DateUtils.setHours(expectedTimeToRun, getExpectedHourToRun());
        expectedTimeToRun = DateUtils.setMinutes(expectedTimeToRun, 0);
        expectedTimeToRun = DateUtils.setSeconds(expectedTimeToRun, 0);
        expectedTimeToRun = DateUtils.setMilliseconds(expectedTimeToRun, 0);

        // The added 60,000 ms puts the first run one minute past the hour boundary.
        return expectedTimeToRun.getTime() - currentTime.getTime().getTime() + (1000 * 60);
    }

    @Override
    public abstract Runnable getRunnable();

    protected Calendar getCurrentTime() {
        return Calendar.getInstance();
    }

    /**
     * @param period
     *            The period in milliseconds to set.
     */
    public void setPeriod(long period) {
        this.period = period;
    }

    @Override
    public long getPeriod() {
        return period;
    }

    public int getExpectedHourToRun() {
        return expectedHourToRun;
    }

    public void setExpectedHourToRun(int expectedHourToRun) {
        this.expectedHourToRun = expectedHourToRun;
    }

}
