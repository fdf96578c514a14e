/*
 * Declares getting the export directory, creating a snapshot log and deleting given logs.
 */
package com.welvolin.continuity.agent.service.logging;

import java.io.File;
import java.util.List;

public interface SnapshotLogService 
{
	public String getExportDirectory();
	public String createSnapshotLog();
	public void delete(List<File> snapshotLogs);
}
