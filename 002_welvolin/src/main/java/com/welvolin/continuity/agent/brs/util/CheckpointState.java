/*
 * Gives each checkpoint state a fixed integer id and finds the state for a given id.
 */
package com.welvolin.continuity.agent.brs.util;

public enum CheckpointState {
	//--- Values -----------------------------------------------------------------------------------------------------------------------------
	VOIDED(-1),
	PROCESSING(1),
	PROCESSED(2),
	TRANSFERRED(3);

	//--- Constants --------------------------------------------------------------------------------------------------------------------------
	public final static CheckpointState INITIAL_STATE = PROCESSING;
	
	//--- Attributes -------------------------------------------------------------------------------------------------------------------------
	private int id;
	
	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	private CheckpointState(int anID) {
		id = anID;
	}
	
	//--- Public -----------------------------------------------------------------------------------------------------------------------------
	public int getId() {
		return id;
	}
	
	/**
	 * Scans all values for a matching id. Any id without a state, such as 0 or 4, returns null.
	 */
	public static CheckpointState getCheckpointState(int anID) {
		for (CheckpointState checkpointState : CheckpointState.values()) {
			if (checkpointState.getId() == anID) {
				return checkpointState;
			}
		}
		return null;
	}
}
