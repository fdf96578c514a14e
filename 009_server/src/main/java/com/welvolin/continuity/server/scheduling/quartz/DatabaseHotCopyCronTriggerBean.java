/*
 * Daily Quartz trigger for the database hot copy job. It fires every day at the configured hot
 * copy hour, or at 12:00 when that hour is blank. It is bound to a given JobDetail and takes the
 * job name from it.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.text.ParseException;

import org.quartz.JobDetail;
import org.springframework.scheduling.quartz.CronTriggerBean;

public class DatabaseHotCopyCronTriggerBean extends CronTriggerBean {

    private static final long serialVersionUID = 1L;
    private static final String NAME = "databaseHotCopyTrigger";
    private static final String GROUP = "welvolin";

    /**
     * Uses the {@link ServerContinuityConfiguration} to set the cron expression.
     */
    public DatabaseHotCopyCronTriggerBean(JobDetail jobDetail, ServerContinuityConfiguration serverContinuityConfiguration) {

        try {
            // An hour Quartz cannot parse makes construction fail with a RuntimeException.
            setCronExpression(CronExpressionUtil.buildDailyExpression(serverContinuityConfiguration.getDatabaseHotCopyHour()));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        setName(NAME);
        setGroup(GROUP);
        setJobDetail(jobDetail);
        setJobName(jobDetail.getName());
        setJobGroup(GROUP);

    }
}
