/*
 * Sorts every file state into four coarse groups: not yet processed, processed but not finished,
 * completed, and voided. Each of the eleven FileState values appears in exactly one group. So
 * lookup by state always finds one group for a non-null state.
 */
package com.welvolin.continuity.agent.brs.util;

public enum FileStateGroup {
	UN_PROCESSED(FileState.UN_PROCESSED, FileState.PROCESSING, FileState.TO_STREAM, FileState.STREAMING), 
	PROCESSED(FileState.PROCESSED, FileState.TRANSFERRING, FileState.TO_DELETE), 
	COMPLETED(FileState.TRANSFERRED, FileState.DELETED), 
	VOIDED(FileState.VOIDED, FileState.FAILED);

	//--- Attributes -------------------------------------------------------------------------------------------------------------------------
	private FileState[] fileStates;
	
	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	private FileStateGroup(FileState ... fileStates) {
		this.fileStates = fileStates;
	}
	
	//--- Public -----------------------------------------------------------------------------------------------------------------------------
	public boolean containsState(FileState fileState) {
		if (fileStates != null) {
			for (FileState aFileState : fileStates) {
				if (aFileState.equals(fileState)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the first group that contains the state. Because each state belongs to one group,
	 * first means only. For example, TO_DELETE gives PROCESSED and FAILED gives VOIDED. A null
	 * state matches no group and returns null.
	 */
	public static FileStateGroup getGroupForFileState(FileState fileState) {
		FileStateGroup[] fileStateGroups = FileStateGroup.values();
		if (fileStateGroups != null) {
			for (FileStateGroup fileStateGroup : fileStateGroups) {
				if (fileStateGroup.containsState(fileState)) {
					return fileStateGroup;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Hands back the group's own array rather than a copy.
	 */
	public FileState[] getFileStates() {
		return fileStates;
	}
}
