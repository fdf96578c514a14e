package com.welvolin.continuity.server.scheduling.quartz;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportScheduleDao;

import org.springframework.util.Assert;

/**
 * <p>
 * Cron trigger bean to create the schedule
 * for the Consolidated Report job.
 */
public class ConsolidateReportCronTriggerBean extends DefaultCronTriggerBean {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_NAME = "consolidatedReportJob";

	private static final String DEFAULT_GROUP = "welvolin";

	/**
	 * Every day at 20:00. Used when no schedule is stored.
	 */
	private static final String DEFAULT_CRON_EXPRESSION = "0 0 20 * * ?";

	/**
	 * Constructor.
	 */
	public ConsolidateReportCronTriggerBean(ConsolidatedReportScheduleDao consolidatedReportScheduleDao) {
		super(DEFAULT_NAME, DEFAULT_GROUP, buildCronExpression(consolidatedReportScheduleDao));
	}

	/**
	 * Build the cron expression to create the schedule
	 * for the Consolidated Report job.
	 */
	private static String buildCronExpression(ConsolidatedReportScheduleDao consolidatedReportScheduleDao) {
		String result = DEFAULT_CRON_EXPRESSION;

		Assert.notNull(consolidatedReportScheduleDao, "Consolidated report schedule DAO must be specified");

		try {
			// for consolidated reports, the cron expression is the actual
			// schedule
			ConsolidatedReportSchedule consolidatedReportSchedule = consolidatedReportScheduleDao
					.retrieveConsolidatedReportSchedule();

			if (consolidatedReportSchedule != null) {
				// The stored string is used as the cron expression as it stands. A null inner
				// schedule ends up as a RuntimeException from the constructor.
				result = consolidatedReportSchedule.getSchedule().getSchedule();
			}
		}
		catch (Exception exception) {
			// Any DAO failure surfaces as an unchecked exception from the constructor.
			throw new RuntimeException(exception);
		}

		return result;
	}
}
