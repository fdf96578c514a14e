/*
 * Adds backup-only fields to the shared event summary: counts of new, changed and deleted files
 * and the sizes of new and changed data. The report reads them as bean properties.
 */
package com.welvolin.continuity.controlcenter.reports;

public class UserBackupSummary extends UserEventSummary {

  /**
   * All five counters are longs that stay 0 until their setter is called.
   */
  private long filesNew;
  private long filesChanged;
  private long filesDeleted;
  private long sizeNew;
  private long sizeChanged;

  public long getFilesChanged() {
    return filesChanged;
  }

  public void setFilesChanged(long filesChanged) {
    this.filesChanged = filesChanged;
  }

  public long getFilesDeleted() {
    return filesDeleted;
  }

  public void setFilesDeleted(long filesDeleted) {
    this.filesDeleted = filesDeleted;
  }

  public long getFilesNew() {
    return filesNew;
  }

  public void setFilesNew(long filesNew) {
    this.filesNew = filesNew;
  }

  public long getSizeChanged() {
    return sizeChanged;
  }

  public void setSizeChanged(long sizeChanged) {
    this.sizeChanged = sizeChanged;
  }

  public long getSizeNew() {
    return sizeNew;
  }

  public void setSizeNew(long sizeNew) {
    this.sizeNew = sizeNew;
  }
}
