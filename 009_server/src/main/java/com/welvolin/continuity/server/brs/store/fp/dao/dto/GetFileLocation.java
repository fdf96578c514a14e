/*
 * Pairs a folder id and a file id, both long. Each has a null flag that starts true and is not
 * cleared by the matching value setter.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetFileLocation implements Serializable {

	public GetFileLocation() {
	}

	private long folderID;
	private boolean folderIDNull = true;

	public long getFolderID() {
		return this.folderID;
	}

	public void setFolderID(long folderID) {
		this.folderID = folderID;
	}

	public void setFolderIDNull(boolean folderIDNull) {
		this.folderIDNull = folderIDNull;
	}

	public boolean isFolderIDNull() {
		return this.folderIDNull;
	}

	private long fileID;
	private boolean fileIDNull = true;

	public long getFileID() {
		return this.fileID;
	}

	public void setFileID(long fileID) {
		this.fileID = fileID;
	}

	public void setFileIDNull(boolean fileIDNull) {
		this.fileIDNull = fileIDNull;
	}

	public boolean isFileIDNull() {
		return this.fileIDNull;
	}

	public String toString() {
		// Shows the two ids only. An id still flagged null prints its stored value, which is 0 if
		// it was never set.
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileLocation: ");
		ret.append("folderID='" + folderID + "'");
		ret.append(", fileID='" + fileID + "'");
		return ret.toString();
	}
}
