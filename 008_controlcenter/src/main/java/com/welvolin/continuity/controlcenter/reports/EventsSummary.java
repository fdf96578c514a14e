/*
 * Counts successful backup and restore sessions in a list of events once, during construction, and
 * exposes the two totals through getters. The constructor calls computeSummary, which passes each
 * event to computeEvent; computeEvent routes it to the backup or restore handler by its runtime
 * type. Events of other types, null elements and events whose status is null add nothing.
 */
package com.welvolin.continuity.controlcenter.reports;

import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;

import java.util.List;

/**
 * extract totals from a list of events
 * 
 * 
 */
public class EventsSummary {
  private List<Event> events;
  private long totalBackups;
  private long totalRestores;

  public EventsSummary(List<Event> events) {

    // PRECONDITIONS
    if (events == null) {
      throw new IllegalArgumentException("events may not be null");
    }

    // INITIALIZATION
    this.events = events;

    // Totals start at zero and are never reset, so another call to computeSummary adds to them
    // again.
    computeSummary();
  }

  public long getTotalBackups() {
    return totalBackups;
  }

  public long getTotalRestores() {
    return totalRestores;
  }

  protected void computeSummary() {
    for (Event event : events) {
      computeEvent(event);
    }
  }

  protected void computeEvent(Event event) {
    if (event instanceof BackupSessionEvent) {
      computeBackupEvent((BackupSessionEvent) event);
    } else if (event instanceof RestoreSessionEvent) {
      computeRestoreEvent((RestoreSessionEvent) event);
    }
  }

  protected void computeBackupEvent(BackupSessionEvent event) {
    if (event.getStatus() != null) {
      // Example: a backup with SUCCESS, a backup with FAILED and a restore with SUCCESS give
      // totalBackups 1 and totalRestores 1.
      switch (event.getStatus()) {

      case SUCCESS:
        totalBackups++;
        break;

      default:
        break;
      }
    }
  }

  protected void computeRestoreEvent(RestoreSessionEvent event) {
    if (event.getStatus() != null) {
      switch (event.getStatus()) {
      case SUCCESS:
        totalRestores++;
        break;

      default:
        break;
      }
    }
  }
}
