/*
 * Builds and manages a temporary export workspace under a parent folder: a "workspace-{uuid}" root
 * that holds a "prestaging" folder, a staging folder named after the local host and an "archive"
 * folder. Each user gets a subfolder named by its numeric id. The expected order is to prepare and
 * fill a user's prestaging folder, move it into staging with moveUserToStagingArea, tar the
 * staging folder with archiveUsersInStagingArea, then delete the workspace. The final tar lands in
 * the parent as "export-{host}-{yyMMddHHmmss}.tar", the name pattern that UserContainersImporter
 * accepts.
 */
package com.welvolin.continuity.server.user;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class WorkSpaceArea {
	
	private static Logger log = Logger.getLogger(WorkSpaceArea.class);
	private File preStagingPath;
	private File stagingPath;
	private File archivePath;
	private File parent;
	private File workspace;
	private String serverName;
	/**
	 * The pattern gives 12 digits at one-second resolution, so two areas made under the same
	 * parent by the same host within one second get the same archive name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
	private File archiveFile;
	
	/**
	 * Private, so instances come only from createExportWorkSpaceArea. If the host name cannot be
	 * resolved, the exception is thrown before any folder is created.
	 */
	private WorkSpaceArea(File parent) {
		this.parent = parent;
		String uuid = UUID.randomUUID().toString();
		workspace = new File(parent, "workspace-" + uuid);
		preStagingPath = new File(workspace, "prestaging");
		try {
			serverName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			throw new RuntimeException("Could not create staging work area.");
		}
		final String archiveName = "export-" + serverName + "-" + sdf.format(new Date()) + ".tar";
		archiveFile = new File(parent, archiveName);
		stagingPath = new File(workspace, serverName);
		archivePath = new File(workspace, "archive");
		// mkdirs also creates missing parents, so the parent folder need not exist beforehand.
		workspace.mkdirs();
		preStagingPath.mkdirs();
		stagingPath.mkdirs();
		archivePath.mkdirs();
		// Only the workspace root is registered, and File.delete removes only empty folders, so
		// deleteWorkSpace is what clears a filled workspace.
		deleteOnExit();
	}
	
	public File getWorkspace() {
		return workspace;
	}
	
	public File getStagingPath() {
		return stagingPath;
	}
	
	public File getPreStagingPath() {
		return preStagingPath;
	}
	
	public File getArchivePath() {
		return archivePath;
	}

	public static WorkSpaceArea createExportWorkSpaceArea(File parent) {
		return new WorkSpaceArea(parent);
	}
	
	/**
	 * A file named "7" is created under prestaging for user 7; the call is harmless if it already
	 * exists.
	 */
	public void preparePreStagingArea(int userId) {
		File file = new File(getPreStagingPath(), Integer.toString(userId));
		file.mkdirs();
	}
	
	public void prepareStagingArea(int userId) {
		 File file = new File(getStagingPath(), Integer.toString(userId));
		 file.mkdirs();
	}

	/**
	 * The source keeps its own name inside the user's folder: a "db" folder for user 7 ends up at
	 * prestaging/7/db.
	 */
	public void writeToPreStagingArea(File source, int userId) throws IOException {
		if (source.isDirectory()) {
			FileUtils.copyDirectoryToDirectory(source, getPreStagingPath(userId));
		} else {
			FileUtils.copyFileToDirectory(source, getPreStagingPath(userId));
		}
	}
	
	public void writeToStagingArea(File source, int userId) throws IOException {
		if (source.isDirectory()) {
			FileUtils.copyDirectoryToDirectory(source, getStagingPath(userId));
		} else {
			FileUtils.copyFileToDirectory(source, getStagingPath(userId));
		}
	}
	
	/**
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}
	 */
	public File getPreStagingPath(int userId) {
		return new File(getPreStagingPath(), Integer.toString(userId));
	}
	
	/**
	 * @param userId
	 * @return  /parent/workspace-{uuid}/{serverName}/{userId}
	 */
	public File getStagingPath(int userId) {
		return new File(getStagingPath(), Integer.toString(userId));
		
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}/db
	 */
	public File getPreStagingDatabasePath(int userId) {
		return new File(getPreStagingPath(userId), "db");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/{servername}/{userId}/db
	 */
	public File getStagingDatabasePath(int userId) {
		return new File(getStagingPath(userId), "db");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}/data
	 */
	public File getPreStagingDataPath(int userId) {
		return new File(getPreStagingPath(userId), "data");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/{servername}/{userId}/data
	 */
	public File getStagingDataPath(int userId) {
		return new File(getStagingPath(userId), "data");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}/transit
	 */
	public File getPreStagingTransitPath(int userId) {
		return new File(getPreStagingPath(userId), "transit");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/{servername}/{userId}/transit
	 */
	public File getStagingTransitPath(int userId) {
		return new File(getStagingPath(userId), "transit");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}/.metadata
	 */
	public File getPreStagingMetadataPath(int userId) {
		return new File(getPreStagingPath(userId), ".metadata");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/{servername}/{userId}/.metadata
	 */
	
	public File getStagingMetadataPath(int userId) {
		return new File(getStagingPath(userId), ".metadata");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}/logs
	 */
	public File getPreStagingLogsPath(int userId) {
		return new File(getPreStagingPath(userId), "logs");
	}
	
	/**
	 * 
	 * @param userId
	 * @return /parent/workspace-{uuid}/prestaging/{userId}/keys
	 */
	public File getPreStagingKeysPath(int userId) {
		return new File(getPreStagingPath(userId), "keys");
	}
	
	public void moveUserToStagingArea(int userId){
		  // Both folders sit under the same workspace, so a rename moves the whole user tree at
		  // once; a false result becomes a RuntimeException.
		  if (!getPreStagingPath(userId).renameTo(new File(getStagingPath(), Integer.toString(userId)))) {
			  log.error("Failed to move user with id : " + userId + "to staging area");
			  throw new RuntimeException("Failed to move user with id : " + userId + " to staging area");
		  }
	 }
	
	public void archiveUsersInStagingArea() {
		// The tar is first written inside the archive subfolder and only renamed into the parent
		// once it is complete, so the final export name never points at a partly written file.
		final File tempArchive = new File(getArchivePath(), archiveFile.getName());
		TarUtil.tar(tempArchive, getStagingPath());
		if (!tempArchive.renameTo(archiveFile)) {
			log.error("Failed to archive users");
			throw new RuntimeException("Failed to archive users");
		}
	}
	
	public File getArchiveFile() {
		return archiveFile;
	}

	private void deleteOnExit() {
		workspace.deleteOnExit();
	}

	/**
	 * Removes the whole workspace tree, but not the archive file, which sits in the parent outside
	 * the workspace.
	 */
	public void deleteWorkSpace() throws IOException {
		if (workspace != null && workspace.exists()) {
			FileUtils.forceDelete(workspace);
		}
	}
}
