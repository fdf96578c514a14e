/*
 * Three completion levels for a single file, each with an id, a localized message and an
 * EventStatus; parse(int) maps unknown ids to ERROR.
 */
package com.welvolin.continuity.agent.brs.backup.report;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.EventStatus;

public enum FileBackupStatus
{
	COMPLETED(1, ViewUtil.getMessage("reports.FileBackupStatus.COMPLETED"), EventStatus.SUCCESS), FAILED(2, ViewUtil.getMessage("reports.FileBackupStatus.FAILED"),
			EventStatus.FAILED), ERROR(3, ViewUtil.getMessage("reports.FileBackupStatus.ERROR"), EventStatus.ERROR);

	private int id;
	private String message;
	private EventStatus eventStatus;

	/**
	 * A null message throws NullPointerException while the enum initializes; eventStatus is stored
	 * without a check.
	 */
	private FileBackupStatus(int id, String message, EventStatus eventStatus)
	{
		if (message == null)
			throw new NullPointerException();
		this.id = id;
		this.message = message;
		this.eventStatus = eventStatus;
	}

	public int getId()
	{
		return id;
	}

	public String getMessage()
	{
		return message;
	}

	public EventStatus getEventStatus()
	{
		return eventStatus;
	}

	public static FileBackupStatus parse(int id)
	{
		for (FileBackupStatus status : FileBackupStatus.values())
		{
			if (status.getId() == id)
				return status;
		}
		return FileBackupStatus.ERROR;
	}

	/**
	 * Unlike BackupSessionStatus, toString returns the localized message, because no fixed name is
	 * kept here.
	 */
	public String toString()
	{
		return message;
	}
}
