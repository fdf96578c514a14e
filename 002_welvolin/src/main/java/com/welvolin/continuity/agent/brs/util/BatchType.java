/*
 * Gives each batch kind a fixed integer id and finds the kind for a given id.
 */
package com.welvolin.continuity.agent.brs.util;

//--- Helper enum that specifies what type of files are included in a batch ------------------------------------
public enum BatchType {
	//--- Values -----------------------------------------------------------------------------------------------------------------------------
	NONE(0),
	BATCH(1),
	STREAM(2),
	LOG(3);
	
	//--- Attributes -------------------------------------------------------------------------------------------------------------------------
	private int id;
	
	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	private BatchType(int anID) {
		this.id = anID;
	}
	
	//--- Public -----------------------------------------------------------------------------------------------------------------------------
	public int getId() {
		return id;
	}
	
	/**
	 * Scans all values for a matching id. Ids are distinct, so at most one can match. An id with
	 * no kind, such as 7, returns null rather than throwing.
	 */
	public static BatchType getBatchType(int anID) {
		for (BatchType batchType : values()) {
			if (batchType.getId() == anID) {
				return batchType;
			}
		}
		return null;
	}
}
