package com.welvolin.continuity.server.scheduling.quartz;

/**
 * Fixed daily midnight trigger for dashboardsStatisticsJob. No configuration is read.
 */
public class DashboardStatisticsCronTriggerBean extends DefaultCronTriggerBean {

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_NAME = "dashboardsStatisticsJob";
    private static final String DEFAULT_GROUP = "welvolin";
    private static final String DEFAULT_CRON_EXPRESSION = "0 0 0 * * ?";  // Each day at 00:00:00


    /**
     * Constructor. There are no parameters because the defaults are fine
     */
    public DashboardStatisticsCronTriggerBean() {
        super(DEFAULT_NAME, DEFAULT_GROUP, DEFAULT_CRON_EXPRESSION);
    }
}
