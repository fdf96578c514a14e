/*
 * Asks the user service for the original and stored sizes of files backed up between the report's
 * from and to dates, limited to the groups in includeFilteredGroups. The two sizes are stored as a
 * BandwidthSummary under BANDWIDTH_SUMMARY_KEY.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.report.config.BandwidthSavingsDTO;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BandwidthSavingsCollector extends AbstractCollector {

	public static final String BANDWIDTH_SUMMARY_KEY = "bandwithData";
	private RemoteUserService userService;

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public void collect(Map<String, Object> data) {
		@SuppressWarnings("unchecked")
		List<GroupDTO> filteredGroups = (List<GroupDTO>) getReportParameter(data, "includeFilteredGroups");
		List<Integer> filteredGroupIds = getFilteredGroupIds(filteredGroups);
		BandwidthSavingsDTO totalOriginalAndTotalBackedUp = userService.countTotalBandwidthSavingsForPeriod(getFromDate(data), getToDate(data), filteredGroupIds);
		// Only the two sizes are copied here and the savings figure is derived later by
		// BandwidthSummary. Readers should use BANDWIDTH_SUMMARY_KEY rather than retyping its
		// value.
		data.put(BANDWIDTH_SUMMARY_KEY, new BandwidthSummary(totalOriginalAndTotalBackedUp.getTotalOriginalSize(), totalOriginalAndTotalBackedUp.getTotalBackupSize()));
	}
}
