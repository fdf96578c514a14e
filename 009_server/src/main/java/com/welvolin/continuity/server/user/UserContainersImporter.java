/*
 * Imports user containers from server export archives into this server, one archive and then one
 * user at a time, while reporting progress to the offline backup monitor. validateImportPath must
 * run first: it stores the import folder and the user filter that importUserContainers reads
 * later, so the instance carries state between calls. Each archive is untarred into two temporary
 * workspace folders, one under the containers database directory and one under the containers data
 * directory. Each user container in the archive is checked against its checksums and handed to
 * UserContainerImporter. Whatever the outcome, the workspace folders are deleted and incoming
 * connections are unblocked.
 */
package com.welvolin.continuity.server.user;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupOperation;
import com.welvolin.continuity.core.user.ImportUserContainerPathException;
import com.welvolin.continuity.core.user.UserContainerIOException;
import com.welvolin.continuity.core.user.UserContainerPathException;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupMonitoringService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserContainersImporter {
	private static Logger log = Logger.getLogger(UserContainersImporter.class);
	private UserContainerImporter userContainerImporter;
	
	@Autowired
	private RemoteAdminService adminService;
	
	@Autowired
	private RemoteUserService userService;
	
	@Autowired
	private OfflineBackupMonitoringService monitor;
	
	@Autowired
	private BRSServerGuard brsServerGuard;
	
	private File importPath;
	
	private String[] users;
	
	private File workSpaceAreaDB;
	private File workSpaceAreaData;
	
	@Autowired
	public void setUserContainerImporter(UserContainerImporter userContainerImporter) {
		this.userContainerImporter = userContainerImporter;
	}
	
	/**
	 * An empty users array, which is what a call with no user arguments passes, means every user
	 * in the archives is imported; otherwise only users whose distinguished name is listed are
	 * imported.
	 */
	public void validateImportPath(String zipServerContainersPath, String ... users) {
		try {
			PathUtil.validatePath(zipServerContainersPath, false);
		} catch (UserContainerPathException e) {
			throw new ImportUserContainerPathException(e.getMessage());
		}
		importPath = new File(zipServerContainersPath);
		this.users = users;
	}
	
    /**
     * The operation is set to IMPORT after monitoring starts, so the state that carries the
     * operation is the one the monitor has just begun tracking.
     */
    public void startMonitoringProgress() {
        monitor.startMonitoringProgress();
        monitor.getOfflineBackupState().setOperation(OfflineBackupOperation.IMPORT);
    }

    public void importUserContainers() {
		try {
			log.info("Staring import process..." + Calendar.getInstance().getTime());
			
			// A new random folder name is chosen on every run, so two runs never share a
			// workspace; both folders are removed in the finally block.
			workSpaceAreaDB   = new File(adminService.getContainersDatabaseDirectory(), UUID.randomUUID().toString());
			workSpaceAreaData = new File(adminService.getContainersDataDirectory(), UUID.randomUUID().toString());
			userContainerImporter.setDbContainersDir(adminService.getContainersDatabaseDirectory());
			userContainerImporter.setDataContainersDir(adminService.getContainersDataDirectory());

			// Only files named like the archives that WorkSpaceArea produces are taken, so other
			// files in the import folder are ignored.
			File[] serverArchives = getValidServerArchives(importPath.listFiles());
			monitor.getOfflineBackupState().setTotalServerContainers(serverArchives.length);
			for (int k = 0; k < serverArchives.length; k++) {
				File serverArchive = serverArchives[k];
            	try {
            		monitor.getOfflineBackupState().setArchive(serverArchive.getAbsolutePath());
            		log.info("Starting to extract file : " + serverArchive + " - " + Calendar.getInstance().getTime());
            		monitor.extractStarting();
					// The returned server name is the subfolder, under both workspace areas, that
					// holds this archive's user containers; importServerContainer reads it from
					// there.
					String server = TarUtil.untar(serverArchive, workSpaceAreaDB, workSpaceAreaData);
	            	importServerContainer(server);  		
            	} catch (Exception ioe) {
            		log.error("Unable to unzip " + serverArchive, ioe);
            		monitor.extractingFailed(ioe.getMessage());
            	}
            	monitor.serverComplete();
        		log.info("Completed importing : " + serverArchive + " - " + Calendar.getInstance().getTime());
    		}	
    		monitor.progressCompleted();
    		log.info("Completed import process");
    	} catch (Exception e) {
    		handleImportFailure(e);
    		throw new UserContainerIOException(e.getMessage(), e);	
    	} catch (Throwable t) {
    		handleImportFailure(t);
    	} finally {
			// Runs on every exit path, including failure, so connections are unblocked and the
			// temporary roots are removed.
			brsServerGuard.signalUnblockIncomingConnections();
			try {
				if (workSpaceAreaDB != null && workSpaceAreaDB.exists()) FileUtils.forceDelete(workSpaceAreaDB);
				if (workSpaceAreaData != null && workSpaceAreaData.exists()) FileUtils.forceDelete(workSpaceAreaData);
			} catch (IOException e) {
				log.warn("Unable to delete workspace areas" + workSpaceAreaData + ", " + workSpaceAreaDB, e);
			}
    		
    	}
    }
	
	private void handleImportFailure(Throwable e) {
		log.error("Import process failed", e);
		monitor.progressFailed();		
	}

	private File[] getValidServerArchives(File[] files) {
		List<File> result = new ArrayList<File>();
		for (File file : files) {
			// Matches on name only: "export-host1-x.tar" is taken, while "backup.tar" or a folder
			// named "export-a.tar" is skipped.
			if (file.isFile() && file.getName().startsWith("export-") && file.getName().endsWith(".tar")) {
				result.add(file);
			}
		}
		return result.toArray(new File[0]);
	}

	private void importServerContainer(String server) throws IOException {
		try {
			log.info("Starting to import server : " + server + " - " + Calendar.getInstance().getTime());
			monitor.reportStartEvent(server, null);
			
			File[] wsUserContainers_DB = new File(workSpaceAreaDB, server).listFiles();
			File[] wsUserContainers_DATA = new File(workSpaceAreaData, server).listFiles();
			// The total counts every extracted container, including those the user filter later
			// skips.
			monitor.getOfflineBackupState().setTotalUserContainers(wsUserContainers_DB.length);
			
			for (int i = 0; i < wsUserContainers_DB.length; i++) {
				File wsUserContainer_DB = wsUserContainers_DB[i];
				User user = null;
				try {
					user = (User) DeserializationUtil.deserialize(DeserializationUtil.getSerializedFile(wsUserContainer_DB, "user.xml"), User.class, "user");
					// With users {"cn=a"}, a container whose user has distinguished name "cn=b" is
					// skipped without any monitor event.
					if (users.length > 0 && !ArrayUtils.contains(users, user.getDistinguishedName())) {
						continue;
					}
					// The id read from the archive is replaced by -1 before import, so the log
					// line below prints -1.
					user.setId(-1);
					
					// The deserialized group is swapped for the group that the local user service
					// returns for the same distinguished name.
					Group group = userService.retrieveGroup(user.getGroup().getDistinguishedName());
					user.setGroup(group);

					// The data container is paired with the database container by identical folder
					// name; if none matches, the thrown UserContainerIOException is caught below
					// and reported as a failure for this user.
					File wsUserContainer_DATA = getDataContainer(wsUserContainer_DB, wsUserContainers_DATA);
					
					userContainerImporter.verifyDBChecksum(wsUserContainer_DB);
					userContainerImporter.verifyDataChecksum(wsUserContainer_DATA);
					
					log.info("Importing user with id -" + user.getId() + " - user name " + user.getUserName() + " : " + Calendar.getInstance().getTime());
					userContainerImporter.importUserContainer(user, wsUserContainer_DB, wsUserContainer_DATA);
					
					monitor.reportSuccessEvent(server, user);
					log.info("Completed importing user - " + user.getUserName() + " : " + Calendar.getInstance().getTime());
				} catch (UserContainerIOException e) {
					// If user.xml fails with a UserContainerIOException before user is set,
					// nothing is reported. Other exception types leave this method and end the
					// whole archive.
					if (user != null) {
						monitor.reportFailEvent(server, user, e.getMessage());
						log.warn("Failed to import user" + user.getUserName() + " for server " + server, e);
					}
				}
			}
		} finally {
			log.info("Completed importing server : " + server);
			// Removes this server's extracted subfolders after each archive, so disk use is
			// limited to one archive at a time.
			cleanUpWorkspace(server);
		}
	}

	private File getDataContainer(File wsUserContainer_DB, File[] wsUserContainers_DATA) {
		for (File data : wsUserContainers_DATA) {
			if (wsUserContainer_DB.getName().equals(data.getName())) return data;
		}
		throw new UserContainerIOException("No Data container found after extraction");
	}

	private void cleanUpWorkspace(String server) {
		try {
			if (workSpaceAreaDB != null && workSpaceAreaDB.exists()) FileUtils.forceDelete(new File(workSpaceAreaDB, server));
			if (workSpaceAreaData != null && workSpaceAreaData.exists()) FileUtils.forceDelete(new File(workSpaceAreaData, server));
		} catch (IOException ioe) {
			log.warn("Could not clean workspace for server " + server);
		}
	}
	public BRSServerGuard getBrsServerGuard() {
		return brsServerGuard;
	}

	public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
		this.brsServerGuard = brsServerGuard;
	}

}
