/*
 * Carries every value shown in one user activity report for a period: the dates, user and server,
 * account sizes, data totals, success and failure counts, and the backup and restore events listed
 * beneath them. The only constructor takes all fifteen values by position, and each property also
 * has a getter and a setter for bean access. Nothing is validated or derived; values and
 * collections are stored exactly as passed.
 */
package com.welvolin.continuity.controlcenter.reports;

import java.util.Collection;
import java.util.Date;

/**
 * master bean for printing user activity report.
 * 
 * 
 */
public class UserActivitySummary {

  /**
   * No code checks that startDate comes before endDate, and either may be null.
   */
  private Date startDate;
  private Date endDate;
  private String username;
  private String server;
  /**
   * The three account sizes are independent fields; accountSizeAvailable is not computed from the
   * other two.
   */
  private long accountSize;
  private long accountSizeUsed;
  private long accountSizeAvailable;
  private long totalDataBackedUp;
  private long totalDataRestored;
  /**
   * Session counts are kept apart from the event collections, so they need not equal the number of
   * events listed.
   */
  private long backupsSuccessful;
  private long backupsFailed;
  private long restoresSuccessful;
  private long restoredFailed;

  /**
   * These two fields have package access, unlike the private fields above, so classes in this
   * package can reach them directly.
   */
  Collection<UserBackupEvent> userBackupEvents;
  Collection<UserRestoreEvent> userRestoreEvents;

  /**
   * Nine long arguments sit next to each other, so swapping two still compiles;
   * UserActivitySummaryProvider shows the expected order.
   */
  public UserActivitySummary(Date startDate, Date endDate, String username,
      String server, long accountSize, long accountSizeUsed,
      long accountSizeAvailable, long totalDataBackedUp,
      long totalDataRestored, long backupsSuccessful, long backupsFailed,
      long restoresSuccessful, long restoredFailed,
      Collection<UserBackupEvent> userBackupEvents,
      Collection<UserRestoreEvent> userRestoreEvents) {

    this.startDate = startDate;
    this.endDate = endDate;
    this.username = username;
    this.server = server;
    this.accountSize = accountSize;
    this.accountSizeUsed = accountSizeUsed;
    this.accountSizeAvailable = accountSizeAvailable;
    this.totalDataBackedUp = totalDataBackedUp;
    this.totalDataRestored = totalDataRestored;
    this.backupsSuccessful = backupsSuccessful;
    this.backupsFailed = backupsFailed;
    this.restoresSuccessful = restoresSuccessful;
    this.restoredFailed = restoredFailed;
    this.userBackupEvents = userBackupEvents;
    this.userRestoreEvents = userRestoreEvents;

  }

  public long getAccountSize() {
    return accountSize;
  }

  public void setAccountSize(long accountSize) {
    this.accountSize = accountSize;
  }

  public long getAccountSizeAvailable() {
    return accountSizeAvailable;
  }

  public void setAccountSizeAvailable(long accountSizeAvailable) {
    this.accountSizeAvailable = accountSizeAvailable;
  }

  public long getAccountSizeUsed() {
    return accountSizeUsed;
  }

  public void setAccountSizeUsed(long accountSizeUsed) {
    this.accountSizeUsed = accountSizeUsed;
  }

  public long getBackupsFailed() {
    return backupsFailed;
  }

  public void setBackupsFailed(long backupsFailed) {
    this.backupsFailed = backupsFailed;
  }

  public long getBackupsSuccessful() {
    return backupsSuccessful;
  }

  public void setBackupsSuccessful(long backupsSuccessful) {
    this.backupsSuccessful = backupsSuccessful;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  /**
   * Bean access derives the property name restoredFailed from this getter, so a report field must
   * use that exact name.
   */
  public long getRestoredFailed() {
    return restoredFailed;
  }

  public void setRestoredFailed(long restoredFailed) {
    this.restoredFailed = restoredFailed;
  }

  public long getRestoresSuccessful() {
    return restoresSuccessful;
  }

  public void setRestoresSuccessful(long restoresSuccessful) {
    this.restoresSuccessful = restoresSuccessful;
  }

  public String getServer() {
    return server;
  }

  public void setServer(String server) {
    this.server = server;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public long getTotalDataBackedUp() {
    return totalDataBackedUp;
  }

  public void setTotalDataBackedUp(long totalDataBackedUp) {
    this.totalDataBackedUp = totalDataBackedUp;
  }

  public long getTotalDataRestored() {
    return totalDataRestored;
  }

  public void setTotalDataRestored(long totalDataRestored) {
    this.totalDataRestored = totalDataRestored;
  }

  /**
   * Returns the stored collection itself, so changes a caller makes to it show in the summary.
   */
  public Collection<UserBackupEvent> getUserBackupEvents() {
    return userBackupEvents;
  }

  public void setUserBackupEvents(
      Collection<UserBackupEvent> userBackupEvents) {
    this.userBackupEvents = userBackupEvents;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public Collection<UserRestoreEvent> getUserRestoreEvents() {
    return userRestoreEvents;
  }

  /**
   * Replaces the restore events in one step; a null here is stored as is.
   */
  public void setUserRestoreEvents(
      Collection<UserRestoreEvent> userRestoreEvents) {
    this.userRestoreEvents = userRestoreEvents;
  }

}
