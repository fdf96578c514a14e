/*
 * Input holder for a file and version pair. Each value has a null flag that starts true and is
 * changed only by its own setter, so setting a value alone leaves it flagged null.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetFileCheckpointParam implements Serializable {

	public GetFileCheckpointParam() {
	}

	private long file;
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

	/**
	 * version is an int, while file above is a long.
	 */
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
