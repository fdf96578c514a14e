/*
 * Job that asks the dashboard statistics DAO to build its summary, run by JobScheduler with the
 * base class's timing: daily, shortly after the expected hour.
 */
package com.welvolin.continuity.server.scheduling;

import com.welvolin.continuity.core.report.DashboardStatisticsDao;

import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This job will generate the dashboard statistics
 */

@Component
public class DashboardStatisticsScheduledJob extends AbstractScheduledJob {

    private static Logger log = Logger.getLogger(DashboardStatisticsScheduledJob.class);

    /**
     * Spring sets this through the autowired setter. The runnable reads it on every run, so it
     * must be set before the first delay expires.
     */
    private DashboardStatisticsDao dashboardStatisticsDao;

    @Autowired
    public void setDashboardStatisticsDao(DashboardStatisticsDao dashboardStatisticsDao) {
        this.dashboardStatisticsDao = dashboardStatisticsDao;
    }

    @Override
    public Runnable getRunnable() {
        return new Runnable() {

            @Override
            public void run() {

                // Each run is logged with its start time, so the daily runs can be traced.
                log.info("Starting job to generate statistics " + new Date());

                // Exceptions are caught here. Under scheduleAtFixedRate, an exception thrown by a run
                // would suppress all later runs.
                try {
                    dashboardStatisticsDao.generateDashboardStatisticsSummary();
                } catch (Exception e) {
                    log.error("Failed to generate statistics", e);
                }
            }
        };
    }

}
