/*
 * Trigger for the feedback report job. It fires every day of the week at the configured daily
 * feedback report hour, or at 12:00 when that hour is blank.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

public class FeedbackReportCronTriggerBean extends DefaultCronTriggerBean {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_NAME = "feedbackReportJob";
	private static final String DEFAULT_GROUP = "welvolin";


	public FeedbackReportCronTriggerBean(ServerContinuityConfiguration serverConfiguration) {
		super(DEFAULT_NAME, DEFAULT_GROUP, CronExpressionUtil.buildDailyFeedbackCronExpression(serverConfiguration));
	}

}
