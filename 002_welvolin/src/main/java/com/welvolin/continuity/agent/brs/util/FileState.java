/*
 * Gives each file state a fixed integer id, used for normal processing, streaming and deletion. It
 * also has lookup and membership tests that work on either an enum or a raw id.
 */
package com.welvolin.continuity.agent.brs.util;

public enum FileState {
	// Core values
	FAILED(-2),
	VOIDED(-1), 
	UN_PROCESSED(0),
	PROCESSING(1),
	PROCESSED(2),
	TRANSFERRING(3),
	TRANSFERRED(4),

	// Stream values
	TO_STREAM(5),
	STREAMING(6), 
	
	// Common.
	TO_DELETE(7),
	DELETED(8);
	
	//--- Constants --------------------------------------------------------------------------------------------------------------------------
	public final static FileState INITIAL_FILE_STATE_NORMAL = UN_PROCESSED;
	public final static FileState INITIAL_FILE_STATE_STREAMING = TO_STREAM;
	public final static FileState INITIAL_DIR_STATE_NORMAL = PROCESSED;
	
	//--- Attributes -------------------------------------------------------------------------------------------------------------------------
	private int id;
	
	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	private FileState(int anID) {
		id = anID;
	}
	
	//--- Public -----------------------------------------------------------------------------------------------------------------------------
	public int getId() {
		return id;
	}
	
	/**
	 * Scans all values for a matching id, and returns null when none matches. For example, 9
	 * returns null.
	 */
	public static FileState getFileState(int anID) {
		for (FileState fileState : FileState.values()) {
			if (fileState.getId() == anID) {
				return fileState;
			}
		}
		return null;
	}
	
	/**
	 * Compares with equals against each argument. An empty argument list returns false.
	 */
	public boolean isIn(FileState ... fileStates) {
		for (FileState fs : fileStates) {
			if (this.equals(fs)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * An id with no state returns false for any list. For example, id 9 with (PROCESSED) resolves
	 * to null and gives false.
	 */
	public static boolean isFileStateIn(int fileStateID, FileState ... fileStates) {
		FileState fileState = FileState.getFileState(fileStateID);
		if (fileState != null) {
			for (FileState fs : fileStates) {
				if (fileState.equals(fs)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
}
