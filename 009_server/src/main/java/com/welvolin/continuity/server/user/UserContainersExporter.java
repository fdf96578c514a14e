/*
 * Exports the containers of active users into an archive in a workspace at a chosen path,
 * reporting progress to the offline backup monitor. validateExport must run first, because it sets
 * the export path, the active user list, the user filter and the server name that
 * startMonitoringProgress and exportUserContainers read. exportUserContainers exports each
 * selected user independently, archives the staging area, then deactivates only the users that
 * exported successfully. Whatever the outcome, incoming connections are unblocked and the
 * workspace is deleted at the end.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupOperation;
import com.welvolin.continuity.core.user.ExportUserContainerPathException;
import com.welvolin.continuity.core.user.ExportUserContainersValidationException;
import com.welvolin.continuity.core.user.UserContainerIOException;
import com.welvolin.continuity.core.user.UserContainerPathException;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupMonitoringService;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserContainersExporter {

	private static Logger log = Logger.getLogger(UserContainersExporter.class);

	@Autowired
	private RemoteAdminService adminService;

	@Autowired
	private RemoteUserService userService;

	@Autowired
	private UserContainerExporter userContainerExporter;

	@Autowired
	private OfflineBackupMonitoringService monitor;

	@Autowired
	private BRSServerGuard brsServerGuard;

	private File exportPath;

	/**
	 * Distinguished names selecting which active users to export; an empty array means all of
	 * them.
	 */
	private String users[];

	/**
	 * Name sent with every monitor event: the local host name, or a random UUID when the host name
	 * cannot be resolved.
	 */
	private String exportServerName = "";

	private List<User> activeUsers;

	/**
	 * Fails early if the path is rejected or there are no active users; names in users that match
	 * no active user are simply never exported.
	 */
	public void validateExport(String exportLocation, String... users) {

		try {
			this.exportPath = createExportPathIfNecessary(exportLocation);
		} catch (UserContainerPathException e) {
			throw new ExportUserContainerPathException(e.getMessage());
		}

		activeUsers = userService.listActiveUsers(true);

		if (activeUsers.size() == 0) {
			throw new ExportUserContainersValidationException("There are no active users with at least one successful backup to export");
		}

		this.users = users;

		try {
			this.exportServerName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhe) {
			this.exportServerName = UUID.randomUUID().toString();
		}
	}

	/**
	 * The user container total counts all active users, not only those selected by the users
	 * filter.
	 */
	public void startMonitoringProgress() {
		monitor.startMonitoringProgress();
		monitor.getOfflineBackupState().setOperation(OfflineBackupOperation.EXPORT);
		monitor.reportStartEvent(exportServerName, null);
		monitor.getOfflineBackupState().setTotalServerContainers(1);
		monitor.getOfflineBackupState().setTotalUserContainers(activeUsers.size());
	}

	/**
	 * A failing user is reported to the monitor and skipped, so one bad container does not stop
	 * the rest. Archiving runs after the loop, and only users in successfulUsers are deactivated
	 * afterwards.
	 */
	public void exportUserContainers() {
		WorkSpaceArea workSpaceArea = null;
		try {
			log.info("Starting export user containers - " + Calendar.getInstance().getTime());

			workSpaceArea = WorkSpaceArea.createExportWorkSpaceArea(exportPath);
            log.info("Created workspace : " + workSpaceArea);
			userContainerExporter.setWorkSpaceArea(workSpaceArea);
			userContainerExporter.setDatabaseLocationPath(adminService.getContainersDatabaseDirectory());
			userContainerExporter.setDataLocationPath(adminService.getContainersDataDirectory());
			monitor.getOfflineBackupState().setArchive(workSpaceArea.getArchiveFile().getAbsolutePath());
			List<User> successfulUsers = new ArrayList<User>();
			for (User user: activeUsers) {
				if (users.length == 0 || ArrayUtils.contains(users, user.getDistinguishedName())) {
					try {
						monitor.reportStartEvent(exportServerName, user);
						log.info("Exporting user with id -" + user.getId() + " - user name " + user.getUserName() + " : " + Calendar.getInstance().getTime());
						userContainerExporter.exportUserContainer(user);
						monitor.reportSuccessEvent(exportServerName, user);
						successfulUsers.add(user);
						log.info("Completed exporting user - " + user.getUserName() + " : " + Calendar.getInstance().getTime());
					}
					catch (Exception e) {
						monitor.reportFailEvent(exportServerName, user, e.getMessage());
						log.warn("Exporting user container : " + user.getUserName() + " Failed", e);
					}
				}
			}

			log.info("Starting to archive - " + Calendar.getInstance().getTime());
			monitor.archivingStarted();
			workSpaceArea.archiveUsersInStagingArea();
			log.info("Completed archiving - " + Calendar.getInstance().getTime());
			userContainerExporter.deactiveExportedUsers(successfulUsers);

			log.info("Exporting user containers completed");
			monitor.progressCompleted();

		} catch (Exception e) {
			handleExportFailure(e);
			if (e instanceof UserContainerIOException) {
				throw (UserContainerIOException)e;
			}
            throw new UserContainerIOException("Unable to export user containers", e);
		} catch (Throwable t) {
            handleExportFailure(t);
		} finally {
			// Runs on every outcome; a failure to delete the workspace is only logged.
			brsServerGuard.signalUnblockIncomingConnections();
            try {
                 if (workSpaceArea != null) {
                    workSpaceArea.deleteWorkSpace();
                 }
            } catch (IOException e) {
                log.warn("Could not delete work space area");
            }
		}

	}

    private void handleExportFailure(Throwable e) {
        monitor.progressFailed();
        log.error("Export process failed", e);
    }

	// validate
	protected File createExportPathIfNecessary(String path) {
            // Returns the path unchanged as a File after the PathUtil check; validateExport
            // converts a UserContainerPathException from this call into an
            // ExportUserContainerPathException.
            PathUtil.validatePath(path, true);
            return new File(path);
	}

	public BRSServerGuard getBrsServerGuard() {
		return brsServerGuard;
	}

	public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
		this.brsServerGuard = brsServerGuard;
	}

}
