/*
 * Helpers for collectors that read the shared report map. They cast the entries stored under the
 * Collector key constants back to Date, String or the nested parameters map. They also turn
 * GroupDTO lists into id lists for group-filtered queries, and they keep no state.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.report.config.GroupDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

public abstract class AbstractCollector implements Collector {

	/**
	 * Like the other getters here, this yields null for an absent key and throws
	 * ClassCastException for a value of another type.
	 */
	protected Date getFromDate(@SuppressWarnings("TypeMayBeWeakened") Map<String, Object> data) {
		return (Date) data.get(REPORT_FROM_DATE_KEY);
	}

	protected Date getToDate(@SuppressWarnings("TypeMayBeWeakened") Map<String, Object> data) {
		return (Date) data.get(REPORT_TO_DATE_KEY);
	}

	protected Date getDate(@SuppressWarnings("TypeMayBeWeakened") Map<String, Object> data) {
		return (Date) data.get(REPORT_DATE_KEY);
	}

	protected String getFrequency(@SuppressWarnings("TypeMayBeWeakened") Map<String, Object> data) {
		return (String) data.get(REPORT_FREQUENCY_KEY);
	}

	/**
	 * Expects a Map under REPORT_PARAMETERS_KEY; without one, the lookup on it throws
	 * NullPointerException.
	 */
	protected Object getReportParameter(@SuppressWarnings("TypeMayBeWeakened") Map<String, Object> reportData, String key) {
		@SuppressWarnings("unchecked")
		Map<String, Object> parameters = (Map<String, Object>) reportData.get(REPORT_PARAMETERS_KEY);
		return parameters.get(key);
	}

	@SuppressWarnings("unchecked")
	protected List<Integer> getFilteredGroupIds(List<GroupDTO> filteredGroups) {
		// Ids keep the list's order and duplicates, so groups 4 and 7 give [4, 7]. A null list
		// gives an empty list, because CollectionUtils.collect skips null input.
		List<Integer> filteredGroupIds = new ArrayList<>();
		CollectionUtils.collect(filteredGroups, new Transformer() {
			public Object transform(Object input) {
				GroupDTO groupDTO = (GroupDTO) input;
				return groupDTO.getId();
			}
		}, filteredGroupIds);
		return filteredGroupIds;
	}
}
