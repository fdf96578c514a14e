/*
 * Holds one restore-checkpoint row: its own id, the id of the restore set it belongs to, and a
 * timestamp, each with a modified flag that its setter raises. None of these fields has a null
 * flag, so each reads as a plain long that defaults to 0. equals and hashCode cover all three
 * values and all three flags. createPk builds a two-part key from id and idRestoreSet.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class RestoreCheckpointPL implements Serializable {
  private long id;
  private boolean idModified = false;
  private long idRestoreSet;
  private boolean idRestoreSetModified = false;
  private long timestamp;
  private boolean timestampModified = false;

  public long getId() {
    return this.id;
  }

  public void setId(long id) {
    this.id = id;
    setIdModified(true);
  }

  public void setIdModified(boolean idModified) {
    this.idModified = idModified;
  }

  public boolean isIdModified() {
    return idModified;
  }

  public long getIdRestoreSet() {
    return this.idRestoreSet;
  }

  public void setIdRestoreSet(long idRestoreSet) {
    this.idRestoreSet = idRestoreSet;
    setIdRestoreSetModified(true);
  }

  public void setIdRestoreSetModified(boolean idRestoreSetModified) {
    this.idRestoreSetModified = idRestoreSetModified;
  }

  public boolean isIdRestoreSetModified() {
    return idRestoreSetModified;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  /**
   * Raises timestampModified whatever the value, including 0 or a value equal to the current one.
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    setTimestampModified(true);
  }

  public void setTimestampModified(boolean timestampModified) {
    this.timestampModified = timestampModified;
  }

  public boolean isTimestampModified() {
    return timestampModified;
  }

  /**
   * Compares each value and then its modified flag, so a freshly built object never equals one on
   * which any setter has run, even with matching values.
   */
  public boolean equals(Object _other) {
    if (_other == null) {
      return false;
    }

    if (_other == this) {
      return true;
    }

    if (!(_other instanceof RestoreCheckpointPL)) {
      return false;
    }

    final RestoreCheckpointPL _cast = (RestoreCheckpointPL) _other;
    if (id != _cast.id) {
      return false;
    }

    if (idModified != _cast.idModified) {
      return false;
    }

    if (idRestoreSet != _cast.idRestoreSet) {
      return false;
    }

    if (idRestoreSetModified != _cast.idRestoreSetModified) {
      return false;
    }

    if (timestamp != _cast.timestamp) {
      return false;
    }

    if (timestampModified != _cast.timestampModified) {
      return false;
    }

    return true;
  }

  /**
   * Mixes the six fields in the same order that equals checks them, multiplying by 29 at each
   * step, with each long folded to an int by XOR of its two halves.
   */
  public int hashCode() {
    int _hashCode = 0;
    _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
    _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
    _hashCode = 29 * _hashCode + (int) (idRestoreSet ^ (idRestoreSet >>> 32));
    _hashCode = 29 * _hashCode + (idRestoreSetModified ? 1 : 0);
    _hashCode = 29 * _hashCode + (int) (timestamp ^ (timestamp >>> 32));
    _hashCode = 29 * _hashCode + (timestampModified ? 1 : 0);

    return _hashCode;
  }

  /**
   * The key is composite, so two checkpoints with the same id under different restore sets yield
   * keys that are not equal.
   */
  public RestoreCheckpointPLPk createPk() {
    return new RestoreCheckpointPLPk(id, idRestoreSet);
  }

  /**
   * Prints the three values but not the modified flags.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL: ");
    ret.append("id='" + id + "'");
    ret.append(", idRestoreSet='" + idRestoreSet + "'");
    ret.append(", timestamp='" + timestamp + "'");
    return ret.toString();
  }
}
