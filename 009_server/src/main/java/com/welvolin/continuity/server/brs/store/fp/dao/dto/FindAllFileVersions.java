/*
 * Holds one row of a file-version listing: directory and filename, version, parent, checkpoint id
 * and time, an encryption key id, size, a compression marker, and created and modified dates. The
 * primitive columns version, parent, checkpointID and filesize each pair with a null flag, while
 * reference columns use a null reference directly. equals and hashCode are not overridden, so
 * instances compare by identity.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class FindAllFileVersions

		implements Serializable {

	public FindAllFileVersions() {
	}

	private String directory;

	public String getDirectory() {
		return this.directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	private String filename;

	public String getFilename() {
		return this.filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	private int version;
	/**
	 * Starts true, so a fresh row reports version as null until setVersionNull(false) is called.
	 * setVersion never touches this flag, so code filling the row must set both.
	 */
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
	/**
	 * Follows the same rule as versionNull: true by default and independent of setParent.
	 */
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

	private int checkpointID;
	private boolean checkpointIDNull = true;

	public int getCheckpointID() {
		return this.checkpointID;
	}

	public void setCheckpointID(int checkpointID) {
		this.checkpointID = checkpointID;
	}

	public void setCheckpointIDNull(boolean checkpointIDNull) {
		this.checkpointIDNull = checkpointIDNull;
	}

	public boolean isCheckpointIDNull() {
		return this.checkpointIDNull;
	}

	/**
	 * Reference-typed columns such as this java.util.Date have no separate flag; a null reference
	 * marks a missing value.
	 */
	private java.util.Date checkpointTimestamp;

	public java.util.Date getCheckpointTimestamp() {
		return this.checkpointTimestamp;
	}

	public void setCheckpointTimestamp(java.util.Date checkpointTimestamp) {
		this.checkpointTimestamp = checkpointTimestamp;
	}

	private String encryptionKeyID;

	public String getEncryptionKeyID() {
		return this.encryptionKeyID;
	}

	public void setEncryptionKeyID(String encryptionKeyID) {
		this.encryptionKeyID = encryptionKeyID;
	}

	private long filesize;
	/**
	 * filesize is a long, while version, parent and checkpointID are int; this flag also defaults
	 * to true.
	 */
	private boolean filesizeNull = true;

	public long getFilesize() {
		return this.filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setFilesizeNull(boolean filesizeNull) {
		this.filesizeNull = filesizeNull;
	}

	public boolean isFilesizeNull() {
		return this.filesizeNull;
	}

	private String compressed;

	public String getCompressed() {
		return this.compressed;
	}

	public void setCompressed(String compressed) {
		this.compressed = compressed;
	}

	private java.util.Date createdDate;

	public java.util.Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(java.util.Date createdDate) {
		this.createdDate = createdDate;
	}

	private java.util.Date modifiedDate;

	public java.util.Date getModifiedDate() {
		return this.modifiedDate;
	}

	public void setModifiedDate(java.util.Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String toString() {
		// Prints the raw primitive values without consulting the null flags, so an unset version
		// shows as 0 rather than null.
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.FindAllFileVersions: ");
		ret.append("directory='" + directory + "'");
		ret.append(", filename='" + filename + "'");
		ret.append(", version='" + version + "'");
		ret.append(", parent='" + parent + "'");
		ret.append(", checkpointID='" + checkpointID + "'");
		ret.append(", checkpointTimestamp='" + checkpointTimestamp + "'");
		ret.append(", encryptionKeyID='" + encryptionKeyID + "'");
		ret.append(", filesize='" + filesize + "'");
		ret.append(", compressed='" + compressed + "'");
		ret.append(", createdDate='" + createdDate + "'");
		ret.append(", modifiedDate='" + modifiedDate + "'");
		return ret.toString();
	}
}
