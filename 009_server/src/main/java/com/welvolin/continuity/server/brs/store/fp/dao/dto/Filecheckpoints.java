/*
 * Models one file checkpoint record: ids and version numbers, two sizes, compressed and deleted
 * markers held as strings, a signature and two SQL timestamps. equals and hashCode cover all
 * twelve fields, while createPk keys the record by id only. Because every field is mutable and
 * takes part in hashing, an instance stored in a hash-based collection must not be changed while
 * it is there.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class Filecheckpoints implements Serializable {

	public Filecheckpoints() {
	}

	private int id;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * checkpointid and file are long here, whereas Checkpoints holds them as int; hashCode folds
	 * both 32-bit halves of each long.
	 */
	private long checkpointid;

	public long getCheckpointid() {
		return this.checkpointid;
	}

	public void setCheckpointid(long checkpointid) {
		this.checkpointid = checkpointid;
	}

	private long file;

	public long getFile() {
		return this.file;
	}

	public void setFile(long file) {
		this.file = file;
	}

	private int version;

	public int getVersion() {
		return this.version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	private int parent;

	public int getParent() {
		return this.parent;
	}

	public void setParent(int parent) {
		this.parent = parent;
	}

	private long filesize;

	public long getFilesize() {
		return this.filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	private String compressed;

	public String getCompressed() {
		return this.compressed;
	}

	public void setCompressed(String compressed) {
		this.compressed = compressed;
	}

	private String deleted;

	public String getDeleted() {
		return this.deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	private long size;

	public long getSize() {
		return this.size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	private String signature;

	public String getSignature() {
		return this.signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	private java.sql.Timestamp createdDate;

	public java.sql.Timestamp getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(java.sql.Timestamp createdDate) {
		this.createdDate = createdDate;
	}

	private java.sql.Timestamp modifiedDate;

	public java.sql.Timestamp getModifiedDate() {
		return this.modifiedDate;
	}

	public void setModifiedDate(java.sql.Timestamp modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public boolean equals(Object _other) {
		if (_other == null) {
			return false;
		}
		if (_other == this) {
			return true;
		}
		if (!(_other instanceof Filecheckpoints)) {
			return false;
		}
		final Filecheckpoints _cast = (Filecheckpoints) _other;
		if (id != _cast.id) {
			return false;
		}
		if (checkpointid != _cast.checkpointid) {
			return false;
		}
		if (file != _cast.file) {
			return false;
		}
		if (version != _cast.version) {
			return false;
		}
		if (parent != _cast.parent) {
			return false;
		}
		if (filesize != _cast.filesize) {
			return false;
		}
		// This comparison handles null. When this side is null, the test passes only if the other
		// side is also null. Otherwise String.equals decides.
		if (compressed == null ? _cast.compressed != compressed : !compressed.equals(_cast.compressed)) {
			return false;
		}
		if (deleted == null ? _cast.deleted != deleted : !deleted.equals(_cast.deleted)) {
			return false;
		}
		if (size != _cast.size) {
			return false;
		}
		if (signature == null ? _cast.signature != signature : !signature.equals(_cast.signature)) {
			return false;
		}
		// java.sql.Timestamp.equals also compares nanoseconds, so two timestamps that differ only
		// below the millisecond are unequal.
		if (createdDate == null ? _cast.createdDate != createdDate : !createdDate.equals(_cast.createdDate)) {
			return false;
		}
		if (modifiedDate == null ? _cast.modifiedDate != modifiedDate : !modifiedDate.equals(_cast.modifiedDate)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int _hashCode = 0;
		_hashCode = 29 * _hashCode + id;
		// Each long is reduced to an int by XORing its high and low 32-bit halves, the scheme
		// Long.hashCode uses. For example, checkpointid 0x100000002 gives 1 ^ 2 = 3.
		_hashCode = 29 * _hashCode + (int) (checkpointid ^ (checkpointid >>> 32));
		_hashCode = 29 * _hashCode + (int) (file ^ (file >>> 32));
		_hashCode = 29 * _hashCode + version;
		_hashCode = 29 * _hashCode + parent;
		_hashCode = 29 * _hashCode + (int) (filesize ^ (filesize >>> 32));
		// A null string or timestamp is skipped entirely, so it does not even apply the multiply
		// by 29. Equal objects still hash alike, because equals requires both sides to be null
		// together.
		if (compressed != null) {
			_hashCode = 29 * _hashCode + compressed.hashCode();
		}
		if (deleted != null) {
			_hashCode = 29 * _hashCode + deleted.hashCode();
		}
		_hashCode = 29 * _hashCode + (int) (size ^ (size >>> 32));
		if (signature != null) {
			_hashCode = 29 * _hashCode + signature.hashCode();
		}
		if (createdDate != null) {
			_hashCode = 29 * _hashCode + createdDate.hashCode();
		}
		if (modifiedDate != null) {
			_hashCode = 29 * _hashCode + modifiedDate.hashCode();
		}

		return _hashCode;
	}

	public FilecheckpointsPk createPk() {
		// The key is built from id alone; the other eleven fields play no part in it.
		return new FilecheckpointsPk(id);
	}

	public String toString() {
		// Lists all twelve fields in declaration order; null strings and timestamps print as the
		// text null.
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.Filecheckpoints: ");
		ret.append("id='" + id + "'");
		ret.append(", checkpointid='" + checkpointid + "'");
		ret.append(", file='" + file + "'");
		ret.append(", version='" + version + "'");
		ret.append(", parent='" + parent + "'");
		ret.append(", filesize='" + filesize + "'");
		ret.append(", compressed='" + compressed + "'");
		ret.append(", deleted='" + deleted + "'");
		ret.append(", size='" + size + "'");
		ret.append(", signature='" + signature + "'");
		ret.append(", createdDate='" + createdDate + "'");
		ret.append(", modifiedDate='" + modifiedDate + "'");
		return ret.toString();
	}
}
