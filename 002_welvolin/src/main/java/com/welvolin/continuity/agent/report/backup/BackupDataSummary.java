package com.welvolin.continuity.agent.report.backup;

/**
 * A POJO sub report containing some data about the backup process.
 */
public class BackupDataSummary
{
	/**
	 * Boxed Longs, so any of these counts may be null; nothing checks that totalFiles equals
	 * newFiles plus changedFiles or similar.
	 */
	private Long totalFiles;
	private Long totalFilesSize;
	private Long newFiles;
	private Long newFilesSize;
	private Long changedFiles;
	private Long changedFilesSize;
	private Long deletedFiles;
	private Long failedFiles;
	private Long errorFiles;
	
	/**
	 * Creates a BackupDataSummary sub report instance
	 * @param totalFiles the total number of files backed up
	 * @param totalFilesSize the total size of all files backed up
	 * @param newFiles the total number of new files backed up
	 * @param newFilesSize the total size of all new files backed up
	 * @param changedFiles the total number of changed files backed up
	 * @param changedFilesSize the total size of all changed files backed up
	 * @param deletedFiles the total number of files deleted
	 * @param failedFiles the number of files whose backup failed
	 * @param errorFiles the number of files whose backup ended in an error
	 */
	public BackupDataSummary(Long totalFiles, Long totalFilesSize, 
			Long newFiles, Long newFilesSize, Long changedFiles, Long changedFilesSize,
			Long deletedFiles, Long failedFiles, Long errorFiles)
	{
		// Values are stored exactly as given, with no validation. Callers unboxing a getter result
		// must allow for null.
		this.totalFiles = totalFiles;
		this.totalFilesSize = totalFilesSize;
		this.newFiles = newFiles;
		this.newFilesSize = newFilesSize;
		this.changedFiles = changedFiles;
		this.changedFilesSize = changedFilesSize;
		this.deletedFiles = deletedFiles;
		this.failedFiles = failedFiles;
		this.errorFiles = errorFiles;
	}

	/**
	 * Under JavaBeans naming, each getter exposes a property of the same name, e.g.
	 * getChangedFilesSize gives changedFilesSize. Renaming a getter renames the property that
	 * field lookups by name would use.
	 */
	public Long getChangedFiles()
	{
		return changedFiles;
	}

	public void setChangedFiles(Long changedFiles)
	{
		this.changedFiles = changedFiles;
	}

	public Long getChangedFilesSize()
	{
		return changedFilesSize;
	}

	public void setChangedFilesSize(Long changedFilesSize)
	{
		this.changedFilesSize = changedFilesSize;
	}

	public Long getDeletedFiles()
	{
		return deletedFiles;
	}

	public void setDeletedFiles(Long deletedFiles)
	{
		this.deletedFiles = deletedFiles;
	}

	public Long getFailedFiles()
	{
		return failedFiles;
	}

	public void setFailedFiles(Long failedFiles)
	{
		this.failedFiles = failedFiles;
	}

	public Long getErrorFiles()
	{
		return errorFiles;
	}

	public void setErrorFiles(Long errorFiles)
	{
		this.errorFiles = errorFiles;
	}

	public Long getNewFiles()
	{
		return newFiles;
	}

	public void setNewFiles(Long newFiles)
	{
		this.newFiles = newFiles;
	}

	public Long getNewFilesSize()
	{
		return newFilesSize;
	}

	public void setNewFilesSize(Long newFilesSize)
	{
		this.newFilesSize = newFilesSize;
	}

	public Long getTotalFiles()
	{
		return totalFiles;
	}

	public void setTotalFiles(Long totalFiles)
	{
		this.totalFiles = totalFiles;
	}

	public Long getTotalFilesSize()
	{
		return totalFilesSize;
	}

	public void setTotalFilesSize(Long totalFilesSize)
	{
		this.totalFilesSize = totalFilesSize;
	}
}
