/*
 * Builds a reporting snapshot by copying the live monitoring state into a DTO on each call. It
 * works through the monitoring service.
 */
package com.welvolin.continuity.server.offlinebackup;

import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringState;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * Implements the OfflineBackupReportingService
 *
 *
 */
@Service
public class OfflineBackupReportingServiceImpl implements
		OfflineBackupReportingService {
	
	/**
	 * Used to access live backup state
	 */
	@Autowired
	private OfflineBackupMonitoringService monitoringService;
	
	
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService#geOfflineBackupState()
	 */
	public OfflineBackupMonitoringStateDTO geOfflineBackupState() {
		OfflineBackupMonitoringState state = monitoringService.getOfflineBackupState();
		// The state is null before any run has started, so an empty DTO is returned instead of
		// failing.
		if(state == null) {
			return new OfflineBackupMonitoringStateDTO();	
		}
		// The current server is read once so that the DTO's server name and its three per-user
		// counts all use the same server value.
		String currentServer = state.getCurrentServer();
		OfflineBackupMonitoringStateDTO dto = new OfflineBackupMonitoringStateDTO(
				currentServer,
				state.getArchive(),
				state.getTotalServerContainers(), 
				state.numOfServersProcessed(),
				state.getTotalUserContainers(), 
				state.numOfUsersProcessed(currentServer),
				state.numOfSuccessFullUsers(currentServer),
				state.numOfFailedUsers(currentServer),	
				state.getOperation(),
			    state.getProgress(),
			    state.getEventLog(),
			    state.getServersProcessed(),
			    state.getServerSuccessSummary(),
			    state.getServerFailureSummary());
		return dto;	
	}
	
}
