/*
 * Bean for one backup session row in a report: status and reason as text, start and end dates, and
 * two sizes. The constructor stores all six values as given, with no checks, and the setters let
 * each one be changed afterwards.
 */
package com.welvolin.continuity.controlcenter.reports;

import java.util.Date;

public class UserBackupEvent {

  /**
   * Holds text such as the string form of an EventStatus value, which is what
   * UserActivitySummaryProvider passes; any string is accepted.
   */
  private String status;
  private String reason;
  private Date startDate;
  private Date endDate;
  /**
   * Example from UserActivitySummaryProvider: a successful event has originalSize 100 and
   * backupSize 200, and a failed one has 0 and 0.
   */
  private long originalSize;
  private long backupSize;

  public UserBackupEvent(String status, String reason, Date startDate,
      Date endDate, long originalSize, long backupSize) {

    this.status = status;
    this.reason = reason;
    this.startDate = startDate;
    this.endDate = endDate;
    this.originalSize = originalSize;
    this.backupSize = backupSize;
  }

  public long getBackupSize() {
    return backupSize;
  }

  public void setBackupSize(long backupSize) {
    this.backupSize = backupSize;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public long getOriginalSize() {
    return originalSize;
  }

  public void setOriginalSize(long originalSize) {
    this.originalSize = originalSize;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
