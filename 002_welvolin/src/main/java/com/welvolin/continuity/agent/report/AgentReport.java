package com.welvolin.continuity.agent.report;

import com.welvolin.continuity.agent.ui.ViewUtil;

/**
 * Definition of all reports.
 */
public enum AgentReport
{
	/**
	 * Both titles are looked up through ViewUtil once, when this enum is first initialised, and
	 * then stay fixed.
	 */
	BACKUP("BackupReport", ViewUtil.getMessage("reports.backupreport.title")),
	RESTORE("RestoreReport", ViewUtil.getMessage("reports.restorereport.title")),
	;
	
	private final String file;
	private final String title;
	
	AgentReport(String file, String title)
	{
		this.file = file;
		this.title = title;
	}
	
	/**
	 * @return the filename of the report (without extension).
	 */
	public String getFile()
	{
		return file;
	}
		
	/**
	 * @return the title of the report. 
	 */
	public String getTitle()
	{
		return title;
	}
}
