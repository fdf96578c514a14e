/*
 * Composite key made of a checkpoint id and its restore-set id. Each part has its own null flag,
 * which neither constructor sets, so both flags start false. equals requires all four fields to
 * match, and hashCode mixes them in declaration order.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class RestoreCheckpointPLPk implements Serializable {
  private long id;
  private long idRestoreSet;
  private boolean idNull;
  private boolean idRestoreSetNull;

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return this.id;
  }

  public void setIdRestoreSet(long idRestoreSet) {
    this.idRestoreSet = idRestoreSet;
  }

  public long getIdRestoreSet() {
    return this.idRestoreSet;
  }

  public RestoreCheckpointPLPk() {
  }

  /**
   * Sets both id parts but leaves idNull and idRestoreSetNull at false.
   */
  public RestoreCheckpointPLPk(long id, long idRestoreSet) {
    this.id = id;
    this.idRestoreSet = idRestoreSet;
  }

  public void setIdNull(boolean idNull) {
    this.idNull = idNull;
  }

  public boolean isIdNull() {
    return idNull;
  }

  public void setIdRestoreSetNull(boolean idRestoreSetNull) {
    this.idRestoreSetNull = idRestoreSetNull;
  }

  public boolean isIdRestoreSetNull() {
    return idRestoreSetNull;
  }

  public boolean equals(Object _other) {
    if (_other == null) {
      return false;
    }

    if (_other == this) {
      return true;
    }

    if (!(_other instanceof RestoreCheckpointPLPk)) {
      return false;
    }

    final RestoreCheckpointPLPk _cast = (RestoreCheckpointPLPk) _other;
    if (id != _cast.id) {
      return false;
    }

    if (idRestoreSet != _cast.idRestoreSet) {
      return false;
    }

    if (idNull != _cast.idNull) {
      return false;
    }

    if (idRestoreSetNull != _cast.idRestoreSetNull) {
      return false;
    }

    return true;
  }

  /**
   * Traced with id 2, idRestoreSet 3 and both flags false: 0*29+2=2, 2*29+3=61, 61*29+0=1769,
   * 1769*29+0=51301.
   */
  public int hashCode() {
    int _hashCode = 0;
    _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
    _hashCode = 29 * _hashCode + (int) (idRestoreSet ^ (idRestoreSet >>> 32));
    _hashCode = 29 * _hashCode + (idNull ? 1 : 0);
    _hashCode = 29 * _hashCode + (idRestoreSetNull ? 1 : 0);

    return _hashCode;
  }

  /**
   * Prints both id parts and omits the null flags.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPLPk: ");
    ret.append("id='" + id + "'");
    ret.append(", idRestoreSet='" + idRestoreSet + "'");
    return ret.toString();
  }
}
