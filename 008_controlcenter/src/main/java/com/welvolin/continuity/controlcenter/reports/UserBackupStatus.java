/*
 * Reduces one user's backup history to boolean flags for reporting. The constructor rejects a null
 * user or event list and keeps only the events whose user id matches the user's id. It then sorts
 * them by start time and runs computeSummary once, and the getters only read the results.
 * computeSummary walks the sorted list, telling computeEvent for each event whether it is the last
 * one, and computeEvent sets the flags.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class UserBackupStatus {

  private User user;

  private List<BackupSessionEvent> events;

  private boolean oneSuccessful = false;
  private boolean noBackupsCompleted = false;
  private boolean noBackupsPerformed = false;
  private boolean lastBackupCompleted = false;
  private boolean lastBackupFailed = false;

  public UserBackupStatus(User user, List<BackupSessionEvent> events) {
    super();

    if (user == null) {
      throw new IllegalArgumentException("user may not be null");
    }
    if (events == null) {
      throw new IllegalArgumentException("events may not be null");
    }
    this.user = user;
    // The user must be assigned before filtering, because filterEvents reads this.user. Sorting
    // then changes the new filtered list, not the caller's list.
    this.events = filterEvents(events);
    // Sorts by ascending start time, so the last element is the most recent backup. Sorting two or
    // more events throws if any start time is null.
    Collections.sort(this.events, new BackupSessionEventComparator());
    computeSummary();
  }

  public List<BackupSessionEvent> getEvents() {
    return events;
  }

  public boolean isLastBackupCompleted() {
    return lastBackupCompleted;
  }

  public boolean isLastBackupFailed() {
    return lastBackupFailed;
  }

  public boolean isNoBackupsCompleted() {
    return noBackupsCompleted;
  }

  public boolean isNoBackupsPerformed() {
    return noBackupsPerformed;
  }

  public boolean isOneSuccessful() {
    return oneSuccessful;
  }

  public User getUser() {
    return user;
  }

  protected void computeSummary() {
    boolean aBackupPerformed = false;
    for (int i = 0; i < events.size(); i++) {
      BackupSessionEvent event = events.get(i);
      computeEvent(event, i == (events.size() - 1));
      aBackupPerformed = true;
    }
    if (!aBackupPerformed) {
      noBackupsPerformed = true;
    }
    // With an empty list, noBackupsPerformed is true and noBackupsCompleted is false. With only
    // FAILED events, noBackupsCompleted is true.
    if (oneSuccessful == false && noBackupsPerformed == false) {
      noBackupsCompleted = true;
    }
  }

  /**
   * Only the last event can set lastBackupCompleted or lastBackupFailed, so [FAILED, SUCCESS]
   * gives lastBackupCompleted true and lastBackupFailed false. Statuses other than SUCCESS, FAILED
   * and ERROR change no flag, and flags are only ever set, never cleared.
   */
  private void computeEvent(BackupSessionEvent event, boolean lastEvent) {
    switch (event.getStatus()) {
      case SUCCESS:
        if (lastEvent) {
          lastBackupCompleted = true;
        }
        oneSuccessful = true;

        break;

      case FAILED:
      case ERROR:

        if (lastEvent) {
          lastBackupFailed = true;
        }

        break;
    }

  }

  private List<BackupSessionEvent> filterEvents(List<BackupSessionEvent> events) {
    List<BackupSessionEvent> filteredEvents = new ArrayList<BackupSessionEvent>();
    for (BackupSessionEvent event : events) {
      if (event.getUserId() == this.user.getId()) {
        filteredEvents.add(event);
      }
    }

    return filteredEvents;
  }

  private class BackupSessionEventComparator implements Comparator<BackupSessionEvent> {

    public int compare(BackupSessionEvent o1, BackupSessionEvent o2) {
      Date date1 = o1.getStartTime();
      Date date2 = o2.getStartTime();
      return date1.compareTo(date2);
    }
  }

}
