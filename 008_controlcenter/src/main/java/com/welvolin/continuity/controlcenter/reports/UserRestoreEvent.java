/*
 * Plain bean for one restore event row: status and reason text, start and end dates, and an
 * original and a restored size. The constructor sets all of them, and the report reads or replaces
 * them through its properties.
 */
package com.welvolin.continuity.controlcenter.reports;

import java.util.Date;

public class UserRestoreEvent {

  private String status;
  private String reason;
  private Date startDate;
  private Date endDate;
  private long originalSize;
  private long restoreSize;
  
  /**
   * Stores each argument as given. The Date arguments stay the same objects, so later changes to
   * them show in the row.
   */
  public UserRestoreEvent(String status, String reason, Date startDate,
      Date endDate, long originalSize, long restoreSize) {
    super();
    this.status = status;
    this.reason = reason;
    this.startDate = startDate;
    this.endDate = endDate;
    this.originalSize = originalSize;
    this.restoreSize = restoreSize;
  }

  public long getRestoreSize() {
    return restoreSize;
  }

  public void setRestoreSize(long restoreSize) {
    this.restoreSize = restoreSize;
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
