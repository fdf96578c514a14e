/*
 * Counts successful restore sessions within the report's from and to dates and across all time,
 * both limited to the groups in includeFilteredGroups. The two counts are stored as a
 * RestoreSummary under RESTORE_DATA_KEY.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RestoreDataCollector extends AbstractCollector {

	public static final String RESTORE_DATA_KEY = "restoreData";
	private RemoteUserService userService;

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public void collect(Map<String, Object> data) {
		@SuppressWarnings("unchecked")
		List<GroupDTO> filteredGroups = (List<GroupDTO>) getReportParameter(data, "includeFilteredGroups");
		// Unlike the backup count, only the SUCCESSFUL reason counts here.
		RestoreSessionEventReason[] successfulRestoreReasons = new RestoreSessionEventReason[] {RestoreSessionEventReason.SUCCESSFUL};
		List<Integer> filteredGroupIds = getFilteredGroupIds(filteredGroups);
		long restoresPerformedForPeriod = userService.countEvents(EventType.RESTORE_SESSION_EVENT, successfulRestoreReasons, getFromDate(data), getToDate(data), filteredGroupIds);
		// The overload without dates applies no period limit.
		long restoresPerformedEver = userService.countEvents(EventType.RESTORE_SESSION_EVENT, successfulRestoreReasons, filteredGroupIds);
		// RestoreSummary takes the period count first, then the all-time count.
		data.put(RESTORE_DATA_KEY, new RestoreSummary(restoresPerformedForPeriod, restoresPerformedEver));
	}
}
