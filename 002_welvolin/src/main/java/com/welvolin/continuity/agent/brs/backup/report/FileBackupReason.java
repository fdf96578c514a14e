/*
 * Classifies the outcome for a single file in a backup. Each constant carries an id, a
 * FileBackupStatus, a localized message, an optional exception class, a display name and the
 * matching FileBackupEventReason. parse(int) resolves a stored id, and parse(Exception) picks the
 * first constant whose class accepts the exception; each falls back to ERROR. Unlike the
 * session-level reasons, exceptions are matched exactly as passed, with no purging step.
 */
package com.welvolin.continuity.agent.brs.backup.report;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.FileBackupEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.FileCouldNotBeLockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;

import java.io.FileNotFoundException;

public enum FileBackupReason
{
	/**
	 * NEW, CHANGED and DELETED have no exception class and COMPLETED status, so they come only
	 * from parse(int) or direct use. Declaration order decides exception matching, and ERROR with
	 * Exception.class comes last as the catch-all.
	 */
	NEW(11, FileBackupStatus.COMPLETED, ViewUtil.getMessage("reports.FileBackupReason.NEW"), null, "New", FileBackupEventReason.NEW), CHANGED(12, FileBackupStatus.COMPLETED, ViewUtil
			.getMessage("reports.FileBackupReason.CHANGED"), null, "Changed", FileBackupEventReason.CHANGED), DELETED(13, FileBackupStatus.COMPLETED, ViewUtil
					.getMessage("reports.FileBackupReason.DELETED"), null, "Deleted", FileBackupEventReason.DELETED), FILE_LOCKED(21, FileBackupStatus.FAILED, ViewUtil
							.getMessage("reports.FileBackupReason.FILE_LOCKED"), FileCouldNotBeLockedException.class, "File is locked", FileBackupEventReason.FILE_LOCKED), FILE_MISSING(22,
									FileBackupStatus.FAILED, ViewUtil.getMessage("reports.FileBackupReason.FILE_MISSING"), FileNotFoundException.class, "File is missing",
									FileBackupEventReason.FILE_MISSING), INVALID_PARENT_SIGNATURE(
											23, FileBackupStatus.FAILED, ViewUtil.getMessage("reports.FileBackupReason.INVALID_PARENT_SIGNATURE"),
											InvalidParentSignatureException.class, "Parent signature is invalid",
											FileBackupEventReason.INVALID_PARENT_SIGNATURE), INVALID_PARENT_VERSION(24, FileBackupStatus.FAILED, ViewUtil
													.getMessage("reports.FileBackupReason.INVALID_PARENT_VERSION"), InvalidParentVersionException.class,
													"Parent version is invalid", FileBackupEventReason.INVALID_PARENT_VERSION), ERROR(31, FileBackupStatus.ERROR, ViewUtil
															.getMessage("reports.FileBackupReason.ERROR"), Exception.class, "Error", FileBackupEventReason.ERROR);

	private int id;
	private FileBackupStatus status;
	private String message;
	private String normalName;
	private Class clazz;
	private FileBackupEventReason eventReason;

	/**
	 * A null message, or an id differing from eventReason.getId(), throws during class
	 * initialization, so the whole enum fails to load.
	 */
	private FileBackupReason(int id, FileBackupStatus status, String message, Class clazz, String normalName,
			FileBackupEventReason eventReason)
	{
		if (message == null)
		{
			throw new IllegalArgumentException("Message must be specified");
		}
		if (id != eventReason.getId())
		{
			throw new IllegalArgumentException(String.format("Reason (%s) id (%s) must match status id (%s)", this.name(), id, eventReason.getId()));
		}
		this.id = id;
		this.status = status;
		this.message = message;
		this.clazz = clazz;
		this.normalName = normalName;
		this.eventReason = eventReason;
	}

	public int getId()
	{
		return id;
	}

	public String getMessage()
	{
		return message;
	}

	public FileBackupStatus getStatus()
	{
		return status;
	}

	public FileBackupEventReason getEventReason()
	{
		return this.eventReason;
	}

	/**
	 * The ids in the constants are distinct, so at most one matches; an unknown id such as 99
	 * yields ERROR.
	 */
	public static FileBackupReason parse(int id)
	{
		for (FileBackupReason reason : FileBackupReason.values())
		{
			if (reason.getId() == id)
			{
				return reason;
			}
		}
		return FileBackupReason.ERROR;
	}

	/**
	 * A null exception returns ERROR; otherwise the first match in declaration order wins. For
	 * example, an IllegalStateException matches none of the specific classes and lands on ERROR.
	 */
	public static FileBackupReason parse(Exception e)
	{
		if (e != null)
		{
			for (FileBackupReason reason : FileBackupReason.values())
			{
				if (reason.clazz != null && reason.clazz.isInstance(e))
				{
					return reason;
				}
			}
		}
		return FileBackupReason.ERROR;
	}

	/**
	 * Returns the fixed English name, not the localized message.
	 */
	public String toString()
	{
		return normalName;
	}
}
