/*
 * Runs offline backup operations through collaborators. Configuration export and import run in
 * transactions and delegate to the config exporter and importer. User container export and import
 * first check the server guard, then start progress monitoring and run the work on a new thread,
 * so they return before the work ends. The validate methods delegate to the container exporter or
 * importer, and on failure they tell the guard to unblock connections.
 */
package com.welvolin.continuity.server.offlinebackup;

import com.welvolin.continuity.core.exceptions.stdexceptions.ActiveAgentSessionsExistException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerNotBlockedException;
import com.welvolin.continuity.server.config.ServerConfigExporter;
import com.welvolin.continuity.server.config.ServerConfigImporter;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.user.UserContainersExporter;
import com.welvolin.continuity.server.user.UserContainersImporter;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of the OfflineBackupService
 * @see OfflineBackupService
 *
 */
@Service("offlineBackupService")
public class OfflineBackupServiceImpl implements OfflineBackupService {
	
	private static Logger log = Logger.getLogger(OfflineBackupServiceImpl.class);
	
	@Autowired
	private ServerConfigExporter serverConfigExporter;
	
	@Autowired
	private ServerConfigImporter serverConfigImporter;
	
	@Autowired
	private UserContainersExporter userContainersExporter;
	
	@Autowired
	private UserContainersImporter userContainersImporter;
	
	@Autowired
	private BRSServerGuard brsServerGuard;
	
	/** {@inheritDoc}*/
	@Transactional(readOnly = true)
	public byte[] exportServerConfiguration() {
		return serverConfigExporter.exportConfig();
	}

	/**
	 * Read-write transaction, unlike the read-only export above.
	 */
	@Transactional
	public void importServerConfiguration(byte[] serverConf) {
		serverConfigImporter.importServerConfiguration(serverConf);
	
	}

	public void exportUserContainers(final String exportLocation,final String... users) {
		// Precondition: the server must already be blocked before containers can be exported.
		if(!brsServerGuard.isServerBlocked()) {
			throw new ServerNotBlockedException("User container export requires the server to be blocked.");
		}
		// A second precondition requires zero active sessions, and the exception carries the
		// current count. The guard is queried again for the message and the argument, so the
		// values may differ if sessions change in between.
		if(brsServerGuard.numberOfActiveSessions() > 0) {
			throw new ActiveAgentSessionsExistException(
					"User containers export requires the number of active server session" +
					" to be 0. " + brsServerGuard.numberOfActiveSessions() + " are still" +
					" active.", brsServerGuard.numberOfActiveSessions());
		}
		// Monitoring is started on the calling thread before the worker exists, so it happens
		// before this method returns.
		userContainersExporter.startMonitoringProgress();
		// Exceptions thrown by the export stay in this worker thread and never reach the caller,
		// so failures can only be seen through monitoring.
		new Thread(){
			public void run() {
				userContainersExporter.exportUserContainers();
			}
		}.start();
		
	}
	

	public void validateExport(final String exportLocation) {
		try {
			userContainersExporter.validateExport(exportLocation);
		} catch(RuntimeException e) {
			brsServerGuard.signalUnblockIncomingConnections();
			throw e;
		}
	}
	
	public void importUserContainers(final String importContainerLocation,final String... users) {
		// Same blocked and zero-session preconditions as export.
		if(!brsServerGuard.isServerBlocked()) {
			throw new ServerNotBlockedException("User container import requires the server to be blocked.");
		}
		if(brsServerGuard.numberOfActiveSessions() > 0) {
			throw new ActiveAgentSessionsExistException(
					"User containers import requires the number of active server session" +
					" to be 0. " + brsServerGuard.numberOfActiveSessions() + " are still" +
					" active.", brsServerGuard.numberOfActiveSessions());
		}
		// As with export, monitoring starts before the worker thread, whose exceptions never reach
		// the caller.
		userContainersImporter.startMonitoringProgress();
		new Thread(){
			public void run() {
				userContainersImporter.importUserContainers();
			}
		}.start();
	}

	public void validateImport(final String importLocation,final String... users) {
		try {
			userContainersImporter.validateImportPath(importLocation,users);
		} catch(RuntimeException e) {
			// Unblocks connections on failure, then rethrows the original exception.
			brsServerGuard.signalUnblockIncomingConnections();
			throw e;
		}
	}

	public BRSServerGuard getBrsServerGuard() {
		return brsServerGuard;
	}

	/**
	 * Lets the guard be set directly instead of by autowiring.
	 */
	public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
		this.brsServerGuard = brsServerGuard;
	}

}
