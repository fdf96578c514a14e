/*
 * Holds an int version and an int parent, each paired with a null flag that defaults to true.
 * Value setters and flag setters are independent, so both must be called to mark a value present.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetFileVersions implements Serializable {

	public GetFileVersions() {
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

	private int parent;
	private boolean parentNull = true;

	public int getParent() {
		return this.parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	public void setParentNull(boolean parentNull) {
		this.parentNull = parentNull;
	}

	public boolean isParentNull() {
		return this.parentNull;
	}

	public String toString() {
		// Prints version and parent but neither null flag, so a printed 0 may mean the value is
		// unset.
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileVersions: ");
		ret.append("version='" + version + "'");
		ret.append(", parent='" + parent + "'");
		return ret.toString();
	}
}
