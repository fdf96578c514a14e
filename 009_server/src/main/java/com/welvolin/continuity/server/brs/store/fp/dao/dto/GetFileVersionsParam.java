/*
 * Input holder for one long file value. Its fileNull flag starts true and changes only through
 * setFileNull, never as a side effect of setFile.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetFileVersionsParam

		implements Serializable {

	public GetFileVersionsParam() {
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
