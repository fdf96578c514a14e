package com.welvolin.continuity.controlcenter.dialog;

/**
 * Bean behind the restore options form; each field constant names one of its bean properties.
 */
public class RestoreOptionsModel {

	public static final String INCLUDE_DELETED_FIELD = "includeDeleted";
	public static final String RESTORE_USER_FILES_FIELD = "restoreUserFiles";
	public static final String LOCAL_RESTORE_SET = "localRestoreSet";
	
	private boolean includeDeleted;
	/**
	 * Restoring the user's files is the preselected choice; the other two options start false.
	 */
	private boolean restoreUserFiles = true;
	private boolean localRestoreSet;
	
	/**
	 * @return the includeDeleted
	 */
	public boolean isIncludeDeleted() {
		return includeDeleted;
	}
	/**
	 * @param includeDeleted the includeDeleted to set
	 */
	public void setIncludeDeleted(boolean includeDeleted) {
		this.includeDeleted = includeDeleted;
	}
	/**
	 * @return the restoreUserFiles
	 */
	public boolean isRestoreUserFiles() {
		return restoreUserFiles;
	}
	/**
	 * @param restoreUserFiles the restoreUserFiles to set
	 */
	public void setRestoreUserFiles(boolean restoreUserFiles) {
		this.restoreUserFiles = restoreUserFiles;
	}
	/**
	 * @return the localRestoreSet
	 */
	public boolean isLocalRestoreSet() {
		return localRestoreSet;
	}
	/**
	 * @param localRestoreSet the localRestoreSet to set
	 */
	public void setLocalRestoreSet(boolean localRestoreSet) {
		this.localRestoreSet = localRestoreSet;
	}	
}
