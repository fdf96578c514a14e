/*
 * Holds the fields shared by backup and restore report summaries: status and reason text, timing,
 * an account info object, and file and size counts. It is a plain bean whose getters and setters
 * are the properties the report reads. Subclasses add type-specific counts.
 */
package com.welvolin.continuity.controlcenter.reports;

import java.util.Date;

public class UserEventSummary {

  /**
   * Reference fields stay null and long fields stay 0 until set. The providers here never set
   * filesFailed or filesError, so the report shows 0 for those.
   */
  private String status;
  private String reason;
  private long timeTaken;
  private Date startTime;
  private Date endTime;
  /**
   * The setter stores the reference it is given, so the summary holds that same object.
   */
  private UserAccountInfo accountInfo;
  private long filesCompleted;
  private long filesFailed;
  private long filesError;
  private long sizeCompleted;

  public UserAccountInfo getAccountInfo() {
    return accountInfo;
  }

  public void setAccountInfo(UserAccountInfo accountInfo) {
    this.accountInfo = accountInfo;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  public long getFilesCompleted() {
    return filesCompleted;
  }

  public void setFilesCompleted(long filesCompleted) {
    this.filesCompleted = filesCompleted;
  }

  public long getFilesError() {
    return filesError;
  }

  public void setFilesError(long filesError) {
    this.filesError = filesError;
  }

  public long getFilesFailed() {
    return filesFailed;
  }

  public void setFilesFailed(long filesFailed) {
    this.filesFailed = filesFailed;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public long getSizeCompleted() {
    return sizeCompleted;
  }

  public void setSizeCompleted(long sizeCompleted) {
    this.sizeCompleted = sizeCompleted;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public long getTimeTaken() {
    return timeTaken;
  }

  public void setTimeTaken(long timeTaken) {
    this.timeTaken = timeTaken;
  }

}
