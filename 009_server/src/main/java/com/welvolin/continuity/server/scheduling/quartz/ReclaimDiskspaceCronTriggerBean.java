/*
 * Sets up the Quartz cron trigger for the disk-space reclaim job, using a schedule that
 * CronExpressionUtil.buildDailyExpression builds from the configured reclaim hour. The trigger's
 * name and group are fixed. The job name is read from the job detail that is passed in, which ties
 * the trigger to that job in the shared group.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.text.ParseException;

import org.quartz.JobDetail;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.util.Assert;

public class ReclaimDiskspaceCronTriggerBean extends CronTriggerBean {

	private static final long serialVersionUID = 1L;
	
	private static final String NAME = "reclaimDiskspaceTrigger"; 
	private static final String GROUP = "welvolin";
	
	public ReclaimDiskspaceCronTriggerBean(JobDetail jobDetail,
			ServerContinuityConfiguration serverContinuityConfiguration) {

		Assert.notNull(jobDetail, "The job must be specified");
		Assert.notNull(serverContinuityConfiguration, "The server configuration must be specified");
		
		try {
			String expression = CronExpressionUtil.buildDailyExpression(serverContinuityConfiguration.getDedupeReclaimDiskspaceHour());
			setCronExpression(expression);
		} catch (ParseException parseException) {
			// A ParseException is rethrown unchecked, so the bean cannot be created with an
			// expression that does not parse.
			throw new RuntimeException(parseException);
		}
		
		setName(NAME);
		setGroup(GROUP);
		setJobDetail(jobDetail);
		setJobName(jobDetail.getName());
		setJobGroup(GROUP);
	}
	
}
