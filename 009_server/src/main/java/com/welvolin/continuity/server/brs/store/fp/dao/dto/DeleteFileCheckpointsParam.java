/*
 * Holds a long file and an int version, each paired with a null flag that starts true and changes
 * only through its own setter.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class DeleteFileCheckpointsParam implements Serializable {

	public DeleteFileCheckpointsParam() {
	}

	private long file;
	/**
	 * setFile does not clear this flag, so after setFile alone isFileNull still returns true;
	 * callers must also call setFileNull(false).
	 */
	private boolean fileNull = true;

	public long getFile() {
		return this.file;
	}

	public void setFile(long file) {
		this.file = file;
	}

	public void setFileNull(boolean fileNull) {
		this.fileNull = fileNull;
	}

	public boolean isFileNull() {
		return this.fileNull;
	}

	private int version;
	private boolean versionNull = true;

	public int getVersion() {
		return this.version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setVersionNull(boolean versionNull) {
		this.versionNull = versionNull;
	}

	public boolean isVersionNull() {
		return this.versionNull;
	}

}
