/*
 * Quartz cron trigger for the business report job. Its expression is either passed in directly or
 * built from the report schedule stored in system settings plus the business report hour and day
 * from server configuration.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import org.springframework.util.Assert;

/**
 * Trigger and job both use the name businessReportJob in group welvolin.
 */
public class BusinessReportCronTriggerBean extends DefaultCronTriggerBean {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_NAME = "businessReportJob";
    private static final String DEFAULT_GROUP = "welvolin";


    public BusinessReportCronTriggerBean(String cronExpression) {
        super(DEFAULT_NAME, DEFAULT_GROUP, cronExpression);
    }

    public BusinessReportCronTriggerBean(SystemSettingsDao systemSettingsDao, ServerContinuityConfiguration serverContinuityConfiguration) {
        super(DEFAULT_NAME, DEFAULT_GROUP, buildCronExpression(systemSettingsDao, serverContinuityConfiguration));
    }

    /**
     * Static, since it runs as an argument to the super call. Both sources must be non-null, or
     * Assert stops construction.
     */
    private static String buildCronExpression(SystemSettingsDao systemSettingsDao, ServerContinuityConfiguration serverContinuityConfiguration) {
        Assert.notNull(systemSettingsDao, "The system setting dao must be specified");
        Assert.notNull(serverContinuityConfiguration, "The serverContinuityConfiguration must be specified");

        // grab config values
        String schedule = systemSettingsDao.retrieve("reports.businessreport.schedule");
        String hour = serverContinuityConfiguration.getBusinessReportHour();
        String day = serverContinuityConfiguration.getBusinessReportDay();

        // For example, schedule "weekly" with hour "9" and day "FRI" gives "0 0 9 ? * FRI", and a
        // blank schedule gives Monday at 12:00. A value other than daily or weekly gives null.
        return CronExpressionUtil.buildScheduledFeedbackCronExpression(schedule, hour, day);
    }
}
