/*
 * Wraps the latest consolidated report from the reporting service in a ConsolidatedReportInfo and
 * stores it in the report map.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportInfo;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConsolidatedDataCollector implements Collector {

	@Autowired
	private RemoteReportingService reportingService;

	public void collect(Map<String, Object> data) {
		// The key is a literal with no constant, so readers must match the string exactly.
		data.put("consolidatedReportInfo", new ConsolidatedReportInfo(reportingService.retrieveLatestConsolidatedReport()));
	}
}
