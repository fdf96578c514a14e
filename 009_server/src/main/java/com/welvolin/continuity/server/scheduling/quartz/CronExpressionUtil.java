package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import org.apache.commons.lang.StringUtils;

/**
 * Utility to build a quartz cron expression from a declared schedule and time configurations.
 */
public class CronExpressionUtil {

    private static final String SCHEDULE_DAILY = "daily";
    private static final String SCHEDULE_WEEKLY = "weekly";

    /**
     * Matching is case-sensitive. "daily" with hour "9" gives "0 0 9 ? * MON-FRI", so it skips
     * weekends. "weekly" with day "FRI" gives "0 0 9 ? * FRI". Any other non-blank value returns
     * null.
     */
    protected static String buildScheduledFeedbackCronExpression(String schedule, String hour, String day) {

        String cronExpression = null;

        if (StringUtils.isNotBlank(schedule)) {
            if (schedule.equals(SCHEDULE_DAILY)) {
                cronExpression = "0 0 " + hour + " ? * MON-FRI";
            } else if (schedule.equals(SCHEDULE_WEEKLY)) {
                cronExpression = "0 0 " + hour + " ? * " + day;
            }
        }
        // Default to weekly.
        else {
            // Only a blank or null schedule reaches this.
            cronExpression = "0 0 12 ? * MON"; // 12:00 PM every Monday
        }

        return cronExpression;
    }

    static String buildDailyFeedbackCronExpression(ServerContinuityConfiguration serverConfiguration) {

        String hour = serverConfiguration.getDailyFeedbackReportHour();

        return buildDailyExpression(hour);
    }

    /**
     * Builds a cron expression for a daily trigger.
     *
     * @param hour One or two digit representation of the hour in a 24 hour clock.
     * @return the cron expression, defaulting to 12:00 when no hour is given
     */
    public static String buildDailyExpression(String hour) {

        try {
            String expression;

            // A non-blank hour is inserted unchecked, so a bad value fails only when the
            // expression is parsed. "7" gives "0 0 7 ? * SUN-SAT".
            if (StringUtils.isBlank(hour)) {
                expression = "0 0 12 ? * SUN-SAT";
            } else {
                expression = "0 0 " + hour + " ? * SUN-SAT";
            }

            return expression;

        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }
}
