/*
 * Wraps a long folder key, with an idNull flag that starts false under both constructors. Equality
 * and hashing depend on both id and the flag. The string form shows only the id, so keys that
 * differ only in the flag print the same.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class FoldersPk implements Serializable {

	private long id;
	private boolean idNull;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public FoldersPk() {
	}

	public FoldersPk(long id) {
		this.id = id;
	}

	public void setIdNull(boolean idNull) {
		this.idNull = idNull;
	}

	public boolean isIdNull() {
		return this.idNull;
	}

	/**
	 * Method 'equals'
	 * 
	 * @param _other
	 * @return boolean
	 */
	public boolean equals(Object _other) {
		if (_other == null) {
			return false;
		}

		if (_other == this) {
			return true;
		}

		if (!(_other instanceof FoldersPk)) {
			return false;
		}

		final FoldersPk _cast = (FoldersPk) _other;
		if (id != _cast.id) {
			return false;
		}

		if (idNull != _cast.idNull) {
			return false;
		}

		return true;
	}

	/**
	 * Method 'hashCode'
	 * 
	 * @return int
	 */
	public int hashCode() {
		int _hashCode = 0;
		// The id's halves are XORed before the flag is folded in. For example, id 0x100000001
		// folds to 1^1 = 0, so it hashes like id 0 when the flags match.
		_hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
		_hashCode = 29 * _hashCode + (idNull ? 1 : 0);

		return _hashCode;
	}

	/**
	 * Method 'toString'
	 * 
	 * @return String
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldersPk: ");
		ret.append("id='" + id + "'");
		return ret.toString();
	}

}
