/*
 * Holds one checkpoint row as four int fields with bean accessors. equals and hashCode cover all
 * four fields. createPk builds a CheckpointsPk from id alone, so two rows that differ only in
 * checkpointid, file or version yield keys built from the same id, yet the rows themselves are
 * unequal.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class Checkpoints implements Serializable {

	private static final long serialVersionUID = 3834031355146023224L;

	public Checkpoints() {
	}

	private int id;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private int checkpointid;

	public int getCheckpointid() {
		return this.checkpointid;
	}

	public void setCheckpointid(int checkpointid) {
		this.checkpointid = checkpointid;
	}

	private int file;

	public int getFile() {
		return this.file;
	}

	public void setFile(int file) {
		this.file = file;
	}

	private int version;

	public int getVersion() {
		return this.version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean equals(Object _other) {
		if (_other == null) {
			return false;
		}
		if (_other == this) {
			return true;
		}
		if (!(_other instanceof Checkpoints)) {
			return false;
		}
		final Checkpoints _cast = (Checkpoints) _other;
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

		return true;
	}

	public int hashCode() {
		int _hashCode = 0;
		// Folds the fields in a fixed order with multiplier 29, and int overflow simply wraps. For
		// example, id=1, checkpointid=2, file=3, version=4 gives ((1*29+2)*29+3)*29+4 = 26162.
		_hashCode = 29 * _hashCode + id;
		_hashCode = 29 * _hashCode + checkpointid;
		_hashCode = 29 * _hashCode + file;
		_hashCode = 29 * _hashCode + version;

		return _hashCode;
	}

	public CheckpointsPk createPk() {
		return new CheckpointsPk(id);
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.store.fp.dao.dto.Checkpoints: ");
		ret.append("id='" + id + "'");
		ret.append(", checkpointid='" + checkpointid + "'");
		ret.append(", file='" + file + "'");
		ret.append(", version='" + version + "'");
		return ret.toString();
	}

}
