/*
 * Takes the server protection part of the dashboard statistics summary and stores it under
 * PROTECTION_DATA_KEY. It ignores the report dates and the group filter, so the figures are
 * whatever the DAO returns at call time.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.report.DashboardStatisticsDao;
import com.welvolin.continuity.core.report.ServerProtectionSummary;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProtectionDataCollector implements Collector {

	public static final String PROTECTION_DATA_KEY = "protectionData";
	private DashboardStatisticsDao dashboardStatisticsDao;

	@Autowired
	public void setDashboardStatisticsDao(DashboardStatisticsDao dashboardStatisticsDao) {
		this.dashboardStatisticsDao = dashboardStatisticsDao;
	}

	public void collect(Map<String, Object> data) {
		ServerProtectionSummary protectionData = dashboardStatisticsDao.getDashboardStatisticsSummary().getServerProtectionSummary();
		data.put(PROTECTION_DATA_KEY, protectionData);
	}
}
