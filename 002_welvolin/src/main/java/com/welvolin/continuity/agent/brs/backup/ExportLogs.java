package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.logging.SnapshotFileAppender;
import com.welvolin.continuity.agent.logging.SnapshotFileAppenderLocator;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.service.logging.SnapshotLogService;
import com.welvolin.continuity.agent.util.FileUploader;
import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Exports the agent and agent service logs and uploads them.
 *
 */
public class ExportLogs  extends AbstractProcess<BackupProcessContext> {

	public static final Logger log = Logger.getLogger(ExportLogs.class);
	
	private final SnapshotFileAppender snapshotFileAppender;
	/**
	 * Shared uploader for both agent and service logs.
	 */
	private final FileUploader logFileUploader = ServiceLocator.getLogFileUploader();
	private final SnapshotLogService snapshotLogService;

	public ExportLogs() {
		this.snapshotFileAppender = SnapshotFileAppenderLocator.getSnapshotFileAppender();
		this.snapshotLogService = ServiceLocator.getSnapshotLogService();
	}

    /**
     * Uploads the agent and agent service log files.
     */
    @Override
	protected void executeProcess() throws Exception {
		//only upload logs if the account is actually paired
		if(Agent.getInstance().getAccountStatus().isPaired()) {
			uploadAgentLogFiles();
			uploadServiceLogFiles();
		}
    }
    
    /**
	 * Uploads agent log files saved in the export directory.
	 */
	private void uploadAgentLogFiles() {
		// Create new agent snapshot log file
		snapshotFileAppender.createSnapshot();
		
		File[] logFiles = getExportedLogFiles(snapshotFileAppender.getExportDirectory());
		// Each agent log file is deleted only after its own upload succeeds. A failed upload
		// leaves the file for the next run.
		for (File logFile : logFiles) {
			boolean success = logFileUploader.upload(logFile);
			if (success) {
				if (!logFile.delete()) {
					log.warn("Could not delete Agent log file '" + logFile.getAbsolutePath() + "'");
				}
			}
		}
	}

	/**
	 * Uploads Agent Service log files saved in the export directory.
	 */
	private void uploadServiceLogFiles() {
		// The service snapshot exists only on Windows.
		if (OperatingSystem.isWindows()) {
			try {
				// Create new agent service snapshot log file
				snapshotLogService.createSnapshotLog();
				
				File[] logFiles = getExportedLogFiles(snapshotLogService.getExportDirectory());
				List<File> logFilesToDelete = new ArrayList<File>();
				for (File logFile : logFiles) {
					boolean success = logFileUploader.upload(logFile);
					if (success) {
						logFilesToDelete.add(logFile);
					}
				}
				// Service log files are deleted in one call through the service, and only those
				// that uploaded.
				deleteExportedServiceLogFile(logFilesToDelete);
			} catch (Exception ex) {
				// Any failure, including the service being unreachable, is only logged so the
				// process carries on.
				log.error("Unable to upload service snapshot logs. The agent service may be down.", ex);
			}
		}
	}
	
	private void deleteExportedServiceLogFile(List<File> logFilesToDelete) {
		try {
			snapshotLogService.delete(logFilesToDelete);
		} catch (Exception ex) {
			// Not a blocker, only logged
			log.warn("Unable to delete service log files. The agent service may be down.", ex);
		}
	}

	/**
	 * Returns the files located in the specified export directory.
	 * 
	 * @return the exported log files, or an empty array if the directory is blank or cannot be listed.
	 */
	private File[] getExportedLogFiles(String exportDirectory) {
		if (StringUtils.isBlank(exportDirectory)) {
			return new File[0]; // no log files
		}

		File agentExportDir = new File(exportDirectory);
		File[] files = agentExportDir.listFiles();
		// listFiles returns null for a missing or unreadable directory, and an empty array is
		// returned instead.
		return files != null ? files : new File[0];
	}
}
