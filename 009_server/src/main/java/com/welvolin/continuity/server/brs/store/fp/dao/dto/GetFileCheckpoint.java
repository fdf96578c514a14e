/*
 * Carries a checkpoint lookup result: a long checkpoint id with a null flag that starts true, a
 * java.util.Date timestamp and a string encryption key id. equals is not overridden, so
 * comparisons are by identity.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetFileCheckpoint implements Serializable {

	public GetFileCheckpoint() {
	}

	private long checkpointID;
	/**
	 * Stays true until setCheckpointIDNull(false) is called. setCheckpointID alone does not clear
	 * it, and toString ignores it.
	 */
	private boolean checkpointIDNull = true;

	public long getCheckpointID() {
		return this.checkpointID;
	}

	public void setCheckpointID(long checkpointID) {
		this.checkpointID = checkpointID;
	}

	public void setCheckpointIDNull(boolean checkpointIDNull) {
		this.checkpointIDNull = checkpointIDNull;
	}

	public boolean isCheckpointIDNull() {
		return this.checkpointIDNull;
	}

	private java.util.Date timestamp;

	public java.util.Date getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(java.util.Date timestamp) {
		this.timestamp = timestamp;
	}

	private String encryptionKeyID;

	public String getEncryptionKeyID() {
		return this.encryptionKeyID;
	}

	public void setEncryptionKeyID(String encryptionKeyID) {
		this.encryptionKeyID = encryptionKeyID;
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileCheckpoint: ");
		ret.append("checkpointID='" + checkpointID + "'");
		ret.append(", timestamp='" + timestamp + "'");
		ret.append(", encryptionKeyID='" + encryptionKeyID + "'");
		return ret.toString();
	}
}
