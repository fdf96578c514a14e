/*
 * Quartz cron trigger for the consolidated email report job. The expression comes either from the
 * caller or from the consolidated report schedule in system settings. That schedule is combined
 * with the consolidated report hour and day from server configuration.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import org.springframework.util.Assert;

/**
 * Trigger and job both use the name consolidatedEmailReportJob in group welvolin.
 */
public class ConsolidatedEmailReportCronTriggerBean extends DefaultCronTriggerBean {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_NAME = "consolidatedEmailReportJob";
    private static final String DEFAULT_GROUP = "welvolin";


    public ConsolidatedEmailReportCronTriggerBean(String cronExpression) {
        super(DEFAULT_NAME, DEFAULT_GROUP, cronExpression);
    }

    public ConsolidatedEmailReportCronTriggerBean(SystemSettingsDao systemSettingsDao, ServerContinuityConfiguration serverContinuityConfiguration) {
        super(DEFAULT_NAME, DEFAULT_GROUP, buildCronExpression(systemSettingsDao, serverContinuityConfiguration));
    }

    /**
     * Static because it feeds the super call. Both arguments must be non-null, or Assert rejects
     * them before any lookup.
     */
    private static String buildCronExpression(SystemSettingsDao systemSettingsDao, ServerContinuityConfiguration serverContinuityConfiguration) {
        Assert.notNull(systemSettingsDao, "The system setting dao must be specified");
        Assert.notNull(serverContinuityConfiguration, "The serverContinuityConfiguration must be specified");

        // grab config values
        String schedule = systemSettingsDao.retrieve("reports.consolidatedreport.schedule");
        String hour = serverContinuityConfiguration.getConsolidatedReportHour();
        String day = serverContinuityConfiguration.getConsolidatedReportDay();

        // For example, schedule "daily" with hour "18" gives "0 0 18 ? * MON-FRI", weekdays only.
        // "weekly" uses the day instead, a blank schedule falls back to Monday 12:00, and any
        // other value yields null.
        return CronExpressionUtil.buildScheduledFeedbackCronExpression(schedule, hour, day);
    }
}
