/*
 * Holds the id that identifies a restore-list entry, plus an idNull flag that neither constructor
 * sets, so it starts false. equals and hashCode take both fields into account, so keys with the
 * same id but different idNull values are not equal.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class RestoreListPLPk implements Serializable {
  private long id;
  private boolean idNull;

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return this.id;
  }

  public RestoreListPLPk() {
  }

  public RestoreListPLPk(long id) {
    this.id = id;
  }

  public void setIdNull(boolean idNull) {
    this.idNull = idNull;
  }

  public boolean isIdNull() {
    return idNull;
  }

  public boolean equals(Object _other) {
    if (_other == null) {
      return false;
    }

    if (_other == this) {
      return true;
    }

    if (!(_other instanceof RestoreListPLPk)) {
      return false;
    }

    final RestoreListPLPk _cast = (RestoreListPLPk) _other;
    if (id != _cast.id) {
      return false;
    }

    if (idNull != _cast.idNull) {
      return false;
    }

    return true;
  }

  /**
   * Traced for id 5 with idNull false: 0*29+5=5, then 5*29+0=145.
   */
  public int hashCode() {
    int _hashCode = 0;
    _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
    _hashCode = 29 * _hashCode + (idNull ? 1 : 0);

    return _hashCode;
  }

  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.welvolin.continuity.agent.dao.dto.RestoreListPLPk: ");
    ret.append("id='" + id + "'");
    return ret.toString();
  }
}
