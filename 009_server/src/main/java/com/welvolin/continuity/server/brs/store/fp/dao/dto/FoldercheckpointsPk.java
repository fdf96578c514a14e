/*
 * Wraps a long id as a key, with an idNull flag that defaults to false; neither constructor
 * changes it. equals and hashCode compare id and the flag together, so two keys with the same id
 * but different flags are unequal. toString prints only the id, so such keys look identical in
 * text output.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class FoldercheckpointsPk implements Serializable {

	private long id;
	private boolean idNull;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return this.id;
	}

	public FoldercheckpointsPk() {
	}

	public FoldercheckpointsPk(long id) {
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

		if (!(_other instanceof FoldercheckpointsPk)) {
			return false;
		}

		final FoldercheckpointsPk _cast = (FoldercheckpointsPk) _other;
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
		_hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
		// The flag contributes 1 or 0 last. For example, id=5 with idNull=true hashes to 5*29+1 =
		// 146.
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
		ret.append("com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldercheckpointsPk: ");
		ret.append("id='" + id + "'");
		return ret.toString();
	}

}
