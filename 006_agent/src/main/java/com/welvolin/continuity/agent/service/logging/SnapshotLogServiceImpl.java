/*
 * Hands snapshot creation and export-directory lookup to the appender that
 * SnapshotFileAppenderLocator returns, and deletes the log files it is given, logging a warning
 * for each file that cannot be removed.
 */
package com.welvolin.continuity.agent.service.logging;

import com.welvolin.continuity.agent.logging.SnapshotFileAppenderLocator;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class SnapshotLogServiceImpl implements SnapshotLogService {

	private static final Logger log = Logger.getLogger(SnapshotLogServiceImpl.class);

	@Override
	public String createSnapshotLog() {
		return SnapshotFileAppenderLocator.getSnapshotFileAppender().createSnapshot();
	}

	@Override
	public String getExportDirectory() {
		return SnapshotFileAppenderLocator.getSnapshotFileAppender().getExportDirectory();
	}

	@Override
	public void delete(List<File> logFiles) {
		// A null list does nothing, and files that fail to delete are only logged, so the caller
		// cannot tell which files remain.
		if (logFiles == null) {
			return;
		}

		for (File logFile : logFiles) {
			if (!logFile.delete()) {
				log.warn("Could not delete service log file '" + logFile.getAbsolutePath() + "'");
			}
		}
	}
}
