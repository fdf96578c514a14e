/*
 * Counts successful backup sessions for the report period and for all time, and totals the
 * protected bytes. Each figure is limited to the groups in the report's includeFilteredGroups
 * parameter, and the result is stored as a BackupSummary under BACKUP_DATA_KEY.
 */
package com.welvolin.continuity.server.reporting.collectors;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BackupDataCollector extends AbstractCollector {

	public static final String BACKUP_DATA_KEY = "backupData";
	private RemoteUserService userService;

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public void collect(Map<String, Object> data) {
		@SuppressWarnings("unchecked")
		List<GroupDTO> filteredGroups = (List<GroupDTO>) getReportParameter(data, "includeFilteredGroups");

		// Sessions ending with either SUCCESSFUL or NO_ITEMS count as performed backups.
		BackupSessionEventReason[] successfulBackupReasons = new BackupSessionEventReason[] {BackupSessionEventReason.SUCCESSFUL, BackupSessionEventReason.NO_ITEMS};
		List<Integer> filteredGroupIds = getFilteredGroupIds(filteredGroups);
		long backupsPerformedForPeriod = userService.countEvents(EventType.BACKUP_SESSION_EVENT, successfulBackupReasons, getFromDate(data), getToDate(data), filteredGroupIds);
		// This overload takes no dates, so it counts across all time; the byte total below is
		// likewise not limited to the period.
		long backupsPerformedEver = userService.countEvents(EventType.BACKUP_SESSION_EVENT, successfulBackupReasons, filteredGroupIds);
		long totalBytesProtected = userService.countTotalUserBytesProtected(filteredGroupIds);

		// BackupSummary takes the byte total second and the all-time count last, so swapped
		// arguments would still compile.
		data.put(BACKUP_DATA_KEY, new BackupSummary(backupsPerformedForPeriod, totalBytesProtected, backupsPerformedEver));
	}
}
