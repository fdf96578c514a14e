/*
 * Cron trigger that gives the trigger and its job the same name and group. Any setter failure,
 * such as an unparsable expression, is rethrown unchecked.
 */
package com.welvolin.continuity.server.scheduling.quartz;

import org.springframework.scheduling.quartz.CronTriggerBean;

public class DefaultCronTriggerBean extends CronTriggerBean {

	public DefaultCronTriggerBean(String name, String group, String cronExpression) {
		try {
			setName(name);
			setJobName(name);
			setGroup(group);
			setJobGroup(group);
			setCronExpression(cronExpression);
		}
		catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}
}
