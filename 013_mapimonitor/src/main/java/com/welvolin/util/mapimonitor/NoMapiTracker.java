// Stand-in for the Windows MAPI tracker library (MAPITracker.dll) on hosts without Outlook.
package com.welvolin.util.mapimonitor;

/**
 * The tracker of hosts without Outlook: there are no MAPI profiles to track, so a refresh leaves
 * the records file as it is and succeeds.
 */
public class NoMapiTracker implements MapiTracker {

  public int mt_tracker_refresh_records() {
    return 0;
  }

  public void mt_log_on() {
  }

  public void mt_log_off() {
  }
}
