package com.welvolin.continuity.agent.logging;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.helpers.LogLog;

/**
 * Log4j file appender that, on demand, moves the live log file into an export directory under a
 * timestamped name, then reopens the original path so logging continues.
 */
public class SnapshotFileAppender extends FileAppender
{
	/********************************************************************/
	/* STATIC MEMBERS                                                   */
	/********************************************************************/
	private static final String DEFAULT_DATE_PATTERN = "'.'yyyy-MM-dd_HH-mm-ss";
	
	/********************************************************************/
	/* MEMBERS                                                          */
	/********************************************************************/
	private SimpleDateFormat sdf;
	private String exportDirectory;
	private String exportFile;
	
	/********************************************************************/
	/* PUBLIC METHODS                                                   */
	/********************************************************************/		
	public synchronized String createSnapshot()
	{
		// Closed first so the file is not held open while it is renamed; where open files cannot
		// be renamed, the move would fail.
		closeFile();
		
		File snapshotLogFile = createSnapshotLogFile(getSnapshotLogFileName());
		
		return snapshotLogFile.getAbsolutePath();
	}
	
	/********************************************************************/
	/* PRIVATE METHODS                                                  */
	/********************************************************************/
	private String getSnapshotLogFileName()
	{
		// Insert the timestamp before the extension, or append it if there is none
		String snapshotLogFileName;
		// lastIndexOf keeps only the final extension after the timestamp. For example, "a.b.log"
		// becomes "a.b.yyyy-MM-dd_HH-mm-ss.log" (a 24-hour clock, as the server's log janitor reads it),
		// and the pattern's quoted dot supplies the separator.
		int dotIndex = getExportFile().lastIndexOf(".");
		if (dotIndex != -1)
			snapshotLogFileName  = getExportFile().substring(0, dotIndex) + sdf.format(new Date()) + "." + getExportFile().substring(dotIndex + 1, getExportFile().length());
		else			
			snapshotLogFileName  = getExportFile() + sdf.format(new Date());
						
		return snapshotLogFileName;
	}
	
	private File createSnapshotLogFile(String snapshotFilename)
	{
		File target = new File(exportDirectory, snapshotFilename);
		// An earlier snapshot with the same name, such as two taken within one second, is
		// replaced.
		if (target.exists()) 
			target.delete();
		// Checked again here because the directory may have been removed since activateOptions
		// created it.
		if (!target.getParentFile().exists())
			target.getParentFile().mkdirs();
		
		// super.fileName is the live log path set through the base appender's File option.
		File file = new File(super.fileName);
		// Logging is reopened whether or not the rename succeeds; the target path is returned either
		// way.
		if (file.renameTo(target))
			LogLog.debug(super.fileName + " -> " + snapshotFilename);			
		else
			LogLog.error("Failed to rename [" + super.fileName + "] to [" + snapshotFilename + "]. Failing back to copy");		
		// Resume logging
		resumeLogging();
		
		return target;
	}
	
	private void resumeLogging()
	{
		try
		{
			// Reopens in append mode with the configured buffering, so later events go to the
			// original path.
			setFile(super.fileName, true, super.bufferedIO, super.bufferSize);
		} catch (IOException e)
		{
			// Reported through the error handler rather than thrown, so createSnapshot still
			// returns a path.
			super.errorHandler.error("setFile(" + super.fileName + ", true) call failed.");
        }		
	}
	
	/********************************************************************/
	/* PUBLIC METHODS OVERRIDDEN FOR BASE CLASS                         */	
	/********************************************************************/
	@Override
	public void activateOptions()
	{	
		// exportDirectory must be set before activation; new File(null) throws
		// NullPointerException.
		super.activateOptions();
		
        sdf = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
        
        File exportDir = new File(exportDirectory);
        if (!exportDir.exists())
        	exportDir.mkdirs();	
	}
	
	/********************************************************************/
	/* SETTERS/GETTERS                                                  */
	/********************************************************************/
	public String getExportDirectory() 
	{
		File fullPath = new File(exportDirectory);
		return fullPath.getAbsolutePath();
	}
	public void setExportDirectory(String exportDirectory)
	{
		this.exportDirectory = exportDirectory;
	}

	/**
	 * Always the fixed pattern, whatever setDatePattern received.
	 */
	public String getDatePattern()
	{
		return DEFAULT_DATE_PATTERN;
	}

	public void setDatePattern(String datePattern) { /* The date pattern is fixed; the value is ignored */ }

	public String getExportFile() {
		return exportFile;
	}
	public void setExportFile(String exportFile) {
		this.exportFile = exportFile;
	}	
}
