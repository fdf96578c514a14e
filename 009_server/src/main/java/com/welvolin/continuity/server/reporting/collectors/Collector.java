package com.welvolin.continuity.server.reporting.collectors;

import java.util.Map;

/**
 * Map key names shared by whoever fills the report data map and the collectors that read from it.
 */
public interface Collector {

	String REPORT_FROM_DATE_KEY = "reportFromDate";
	String REPORT_TO_DATE_KEY = "reportToDate";
	String REPORT_DATE_KEY = "reportDate";
	String REPORT_FREQUENCY_KEY = "frequency";
	String REPORT_PARAMETERS_KEY = "parameters";

	/**
	 * Collect data and put in the map
	 * @param data the map to hold the data
	 */
	public void collect(Map<String, Object> data);
}
