/*
 * Carries one long file value plus a fileNull flag that starts true and stays true until
 * setFileNull(false) is called; setFile leaves the flag unchanged.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class EraseFileCheckPointsParam implements Serializable {

	public EraseFileCheckPointsParam() {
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

}
