package com.welvolin.util.mapimonitor;

import com.welvolin.util.mapimonitor.integration.outlook.MapiDLLRegistrationCallback;
import com.welvolin.util.mapimonitor.records.MapiHeader;
import com.welvolin.util.mapimonitor.records.MapiProfile;
import com.welvolin.util.mapimonitor.records.MapiRecord;
import com.welvolin.util.mapimonitor.records.MapiStore;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A utility routine to list initial and incremental state into the standard output.
 */
public class MapiList {

  /**
   * Fixed date format, so that output lines do not depend on the runtime locale.
   */
  private static final DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Lists MAPI state from initial run to the current time.
   * 
   * @param args
   */
  public static void main(String[] args) {
    try {
      // A no-op callback, so add-in libraries are still (re-)registered but nothing is told about
      // it. Building the monitor reads APPDATA and throws IOException if it is unset or empty; the
      // catch below handles that.
      MapiMonitor monitor = new MapiMonitor(new NullMapiDLLRegistrationCallback());
      // Only this first pass runs the native refresh. Later polls re-read the records file with
      // fetch() and show changes only if something else rewrites it.
      final MapiState startState = monitor.refreshAndFetch();
      MapiState currentState = startState;
      // The start state is also the first "last" state, so the first listing has no X marks, since
      // each record is compared with itself.
      MapiState lastState = startState;
      showState(currentState, lastState, startState);
      while (true) {
        // Polls four times a second with no exit condition. The loop ends only when something is
        // thrown.
        Thread.sleep(250); // ... & sleep 250 milliseconds
        lastState = currentState;
        currentState = monitor.fetch();
        // Only show the state when the modified time of the header has changed
        if (!lastState.header().modified.equals(currentState.header().modified)) {
          // Comparing only header modified times keeps the output quiet until the records file
          // reports a change.
          showState(currentState, lastState, startState);
        }
      }
    } catch (Throwable e) {
      // Any failure ends the program after the trace is printed. This includes an interrupted
      // sleep, a failed read or a native library load error.
      e.printStackTrace();
    }
  }

  /**
   * Shows state in the following columns:
   * 
   * <ol>
   * <li>Has this object been updated compared to the start state?</li>
   * <li>Has this object been updated compared to the previous state?</li>
   * <li>The record itself</li>
   * <li>The timestamps (C: created time, W: watched time, M: modification time)</li>
   * </ol>
   * 
   * @param state The current state to show
   * @param last The last state to compare to
   * @param start The start state to compare to
   */
  private static void showState(MapiState state, MapiState last, MapiState start) {
    MapiHeader h = state.header();
    System.out.println("---");
    System.out.println(timestamps(h));

    // A TreeSet without a comparator uses the records' natural ordering. That keeps the listing
    // order stable across polls, needs the record types to be Comparable, and merges records that
    // compare as equal.
    SortedSet<MapiProfile> sortedProfiles = new TreeSet<MapiProfile>(state.profiles());
    for (MapiProfile p : sortedProfiles) {
      SortedSet<MapiStore> sortedStores = new TreeSet<MapiStore>(state.stores(p));

      // First column compares with the start state, second with the previous poll.
      boolean profileUpdateFromStart = checkUpdated(p, start), profileUpdateFromLast = checkUpdated(p, last);
      System.out.println(
          ("[" + (profileUpdateFromStart ? 'X' : ' ') + "]") +
              ("[" + (profileUpdateFromLast ? 'X' : ' ') + "]") +
              " " + p.toString() + " " + timestamps(p));

      for (MapiStore s : sortedStores) {
        boolean storeUpdateFromStart = checkUpdated(s, start), storeUpdateFromLast = checkUpdated(s, last);
        System.out.println(
            ("[" + (storeUpdateFromStart ? 'X' : ' ') + "]") +
                ("[" + (storeUpdateFromLast ? 'X' : ' ') + "]") +
                "    " +
                s.toString() + " " + timestamps(s));
      }
    }
  }

  /**
   * Checks if a store has been updated since the given state (stores are matched by PST name).
   * 
   * @param s The store whose state we are compared
   * @param old The state to compare to
   * @return {@code true} if a store with the same PST name as <i>s</i> exists in state <i>old</i> <b>and</b> its
   *         <i>modified</i> time has changed, {@code false} otherwise
   */
  private static boolean checkUpdated(MapiStore s, MapiState old) {
    // With no state to compare against, a record counts as not updated.
    if (old == null) {
      return false;
    }
    // Searches every active store in the old state, not just those linked to the same profile. The
    // first PST name match decides. A store missing from the old state is reported as not updated.
    for (MapiStore o : old.stores()) {
      if (s.pstName.equals(o.pstName)) {
        return !s.modified.equals(o.modified);
      }
    }
    return false;
  }

  /**
   * Checks if a profile has been updated since the given state (profiles are matched by profile name).
   * 
   * @param p The profile whose state we are compared
   * @param old The state to compare to
   * @return {@code true} if the profile <i>p</i> exists in state <i>old</i> <b>and</b> its <i>modified</i> time has
   *         changed, {@code false} otherwise
   */
  private static boolean checkUpdated(MapiProfile p, MapiState old) {
    if (old == null) {
      return false;
    }
    for (MapiProfile o : old.profiles()) {
      // Profiles match by name only. The first match decides, and a profile new since the old
      // state shows no X.
      if (p.name.equals(o.name)) {
        return !p.modified.equals(o.modified);
      }
    }
    return false;
  }

  /**
   * Display text formatted timestamps independent of runtime locale for the following fields:
   * <ul>
   * <li>C{@code :} Creation time
   * </li>
   * <li>W{@code :} Watched time
   * </li>
   * <li>M{@code :} Modification time
   * </li>
   * </ul>
   * 
   * @param r the MAPI record whose timestamps are displayed
   * @return The timestamp text, or "(null)" if the record or any of its timestamps is {@code null}
   */
  private static String timestamps(MapiRecord r) {
    // All three timestamps must be present. Otherwise "(null)" is printed rather than partial
    // text, and DateFormat.format is never passed null.
    if (r == null || r.created == null || r.modified == null || r.watched == null) {
      return "(null)";
    }
    // DF is a shared SimpleDateFormat, which is not thread-safe. Here it is only used from the
    // main thread.
    return "(C:" + DF.format(r.created) + ",W:" + DF.format(r.watched) + ",M:" + DF.format(r.modified) + ")";
  }

  private static class NullMapiDLLRegistrationCallback implements MapiDLLRegistrationCallback {
    @Override
    public void register(File dll) {
    } // do nothing

    @Override
    public void unregister(File dll) {
    } // do nothing
  }
}
