/*
 * Defines the Quartz cron trigger for the technical report under a fixed name and group, passing
 * the name, the group and a cron expression to DefaultCronTriggerBean. One constructor takes the
 * expression directly. The other builds it from the stored report schedule setting plus the
 * configured report hour and day.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import org.springframework.util.Assert;

public class TechnicalReportCronTriggerBean extends DefaultCronTriggerBean {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_NAME = "technicalReportJob";

	private static final String DEFAULT_GROUP = "welvolin";

	/**
	 * Creates the default TechnicalReportCronTriggerBean
	 */
	public TechnicalReportCronTriggerBean(String cronExpression) {
		super(DEFAULT_NAME, DEFAULT_GROUP, cronExpression);
	}

	public TechnicalReportCronTriggerBean(SystemSettingsDao systemSettingsDao,
			ServerContinuityConfiguration serverContinuityConfiguration) {
		super(DEFAULT_NAME, DEFAULT_GROUP, buildCronExpression(systemSettingsDao, serverContinuityConfiguration));

	}

	/**
	 * This is static so it can run inside the super call, before the object exists, and the two
	 * asserts fail before any superclass work starts. With SystemSettingsDaoImpl, the schedule
	 * comes back null when no row exists for it.
	 */
	private static String buildCronExpression(SystemSettingsDao systemSettingsDao,
			ServerContinuityConfiguration serverContinuityConfiguration) {
		Assert.notNull(systemSettingsDao, "The system setting dao must be specified");
		Assert.notNull(serverContinuityConfiguration, "The serverContinuityConfiguration must be specified");
		String schedule = systemSettingsDao.retrieve("reports.technicalreport.schedule");
		String hour = serverContinuityConfiguration.getTechnicalReportHour();
		String day = serverContinuityConfiguration.getTechnicalReportDay();
		return CronExpressionUtil.buildScheduledFeedbackCronExpression(schedule, hour, day);
	}

}
