/*
 * Holds one report-session row as plain fields. Each field is paired with a modified flag that its
 * setter raises. The reason, start time and end time columns also carry a null flag, which starts
 * true and is cleared by their setters. Callers read these flags to tell which columns were
 * assigned, either since construction or since the flags were last reset through the public flag
 * setters. equals and hashCode cover every value and every flag, createPk wraps the id in a
 * ReportSessionPLPk, and toString prints the values without the flags.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class ReportSessionPL implements Serializable {
  private long id;
  private boolean idModified = false;
  private int status;
  private boolean statusModified = false;
  private int reason;
  /**
   * Starts true, so a new object reports reason as null until setReason is called; the int itself
   * defaults to 0, so check isReasonNull before trusting getReason.
   */
  private boolean reasonNull = true;
  private boolean reasonModified = false;
  private long startTime;
  private boolean startTimeNull = true;
  private boolean startTimeModified = false;
  private long endTime;
  private boolean endTimeNull = true;
  private boolean endTimeModified = false;
  private int sessionType;
  private boolean sessionTypeModified = false;

  public long getId() {
    return this.id;
  }

  /**
   * Raises idModified, and nothing in this class clears it again except an explicit
   * setIdModified(false).
   */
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

  public int getStatus() {
    return this.status;
  }

  public void setStatus(int status) {
    this.status = status;
    setStatusModified(true);
  }

  public void setStatusModified(boolean statusModified) {
    this.statusModified = statusModified;
  }

  public boolean isStatusModified() {
    return statusModified;
  }

  public int getReason() {
    return this.reason;
  }

  /**
   * Any value, including 0, clears reasonNull and raises reasonModified; marking reason as null
   * again takes a separate setReasonNull(true).
   */
  public void setReason(int reason) {
    this.reason = reason;
    setReasonNull(false);
    setReasonModified(true);
  }

  public void setReasonNull(boolean reasonNull) {
    this.reasonNull = reasonNull;
  }

  public boolean isReasonNull() {
    return reasonNull;
  }

  public void setReasonModified(boolean reasonModified) {
    this.reasonModified = reasonModified;
  }

  public boolean isReasonModified() {
    return reasonModified;
  }

  public long getStartTime() {
    return this.startTime;
  }

  /**
   * Clears startTimeNull and raises startTimeModified together, so a start time of 0 still counts
   * as present and changed.
   */
  public void setStartTime(long startTime) {
    this.startTime = startTime;
    setStartTimeNull(false);
    setStartTimeModified(true);
  }

  public void setStartTimeNull(boolean startTimeNull) {
    this.startTimeNull = startTimeNull;
  }

  public boolean isStartTimeNull() {
    return startTimeNull;
  }

  public void setStartTimeModified(boolean startTimeModified) {
    this.startTimeModified = startTimeModified;
  }

  public boolean isStartTimeModified() {
    return startTimeModified;
  }

  public long getEndTime() {
    return this.endTime;
  }

  /**
   * Same pattern as setStartTime: the value is stored, the null flag is cleared and the modified
   * flag is raised.
   */
  public void setEndTime(long endTime) {
    this.endTime = endTime;
    setEndTimeNull(false);
    setEndTimeModified(true);
  }

  public void setEndTimeNull(boolean endTimeNull) {
    this.endTimeNull = endTimeNull;
  }

  public boolean isEndTimeNull() {
    return endTimeNull;
  }

  public void setEndTimeModified(boolean endTimeModified) {
    this.endTimeModified = endTimeModified;
  }

  public boolean isEndTimeModified() {
    return endTimeModified;
  }

  public int getSessionType() {
    return this.sessionType;
  }

  public void setSessionType(int sessionType) {
    this.sessionType = sessionType;
    setSessionTypeModified(true);
  }

  public void setSessionTypeModified(boolean sessionTypeModified) {
    this.sessionTypeModified = sessionTypeModified;
  }

  public boolean isSessionTypeModified() {
    return sessionTypeModified;
  }

  /**
   * The null and modified flags take part in the comparison, so two objects with the same column
   * values are unequal when a setter was called on only one of them.
   */
  public boolean equals(Object _other) {
    if (_other == null) {
      return false;
    }

    if (_other == this) {
      return true;
    }

    if (!(_other instanceof ReportSessionPL)) {
      return false;
    }

    final ReportSessionPL _cast = (ReportSessionPL) _other;
    if (id != _cast.id) {
      return false;
    }

    if (idModified != _cast.idModified) {
      return false;
    }

    if (status != _cast.status) {
      return false;
    }

    if (statusModified != _cast.statusModified) {
      return false;
    }

    if (reason != _cast.reason) {
      return false;
    }

    if (reasonNull != _cast.reasonNull) {
      return false;
    }

    if (reasonModified != _cast.reasonModified) {
      return false;
    }

    if (startTime != _cast.startTime) {
      return false;
    }

    if (startTimeNull != _cast.startTimeNull) {
      return false;
    }

    if (startTimeModified != _cast.startTimeModified) {
      return false;
    }

    if (endTime != _cast.endTime) {
      return false;
    }

    if (endTimeNull != _cast.endTimeNull) {
      return false;
    }

    if (endTimeModified != _cast.endTimeModified) {
      return false;
    }

    if (sessionType != _cast.sessionType) {
      return false;
    }

    if (sessionTypeModified != _cast.sessionTypeModified) {
      return false;
    }

    return true;
  }

  /**
   * Folds each field into a running total that is multiplied by 29 at every step, over the same
   * fields equals compares, so equal objects hash alike. Each long is reduced to an int by XOR of
   * its high and low 32 bits; for example, id 1L<<32 contributes 1.
   */
  public int hashCode() {
    int _hashCode = 0;
    _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
    _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
    _hashCode = 29 * _hashCode + status;
    _hashCode = 29 * _hashCode + (statusModified ? 1 : 0);
    _hashCode = 29 * _hashCode + reason;
    _hashCode = 29 * _hashCode + (reasonNull ? 1 : 0);
    _hashCode = 29 * _hashCode + (reasonModified ? 1 : 0);
    _hashCode = 29 * _hashCode + (int) (startTime ^ (startTime >>> 32));
    _hashCode = 29 * _hashCode + (startTimeNull ? 1 : 0);
    _hashCode = 29 * _hashCode + (startTimeModified ? 1 : 0);
    _hashCode = 29 * _hashCode + (int) (endTime ^ (endTime >>> 32));
    _hashCode = 29 * _hashCode + (endTimeNull ? 1 : 0);
    _hashCode = 29 * _hashCode + (endTimeModified ? 1 : 0);
    _hashCode = 29 * _hashCode + sessionType;
    _hashCode = 29 * _hashCode + (sessionTypeModified ? 1 : 0);

    return _hashCode;
  }

  /**
   * The key carries only the id, and its idNull flag stays false whatever this object's null state
   * is.
   */
  public ReportSessionPLPk createPk() {
    return new ReportSessionPLPk(id);
  }

  /**
   * Prints values only, so objects that differ only in their flags give the same text.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.welvolin.continuity.agent.dao.dto.ReportSessionPL: ");
    ret.append("id='" + id + "'");
    ret.append(", status='" + status + "'");
    ret.append(", reason='" + reason + "'");
    ret.append(", startTime='" + startTime + "'");
    ret.append(", endTime='" + endTime + "'");
    ret.append(", sessionType='" + sessionType + "'");
    return ret.toString();
  }
}
