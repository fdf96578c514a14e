package com.welvolin.continuity.agent.report.restore;

/**
 * A POJO sub report containing some data about the restore process.
 */
public class RestoreDataSummary
{
	/**
	 * Any field may be null, since these are boxed Longs set without checks. The failure counts
	 * are kept independently of totalFiles.
	 */
	private Long totalFiles;
	private Long totalFilesSize;
	private Long failedFiles;
	private Long errorFiles;
	
	/**
	 * Creates a RestoreDataSummary sub report instance
	 * @param totalFiles the total number of files restored
	 * @param totalFilesSize the total size of all files restored
	 * @param failedFiles the number of files whose restore failed
	 * @param errorFiles the number of files whose restore ended in an error
	 */
	public RestoreDataSummary(Long totalFiles, Long totalFilesSize,	Long failedFiles, Long errorFiles)
	{
		// Stored exactly as given; the getters return the same possibly-null values.
		this.totalFiles = totalFiles;
		this.totalFilesSize = totalFilesSize;
		this.failedFiles = failedFiles;
		this.errorFiles = errorFiles;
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
}
