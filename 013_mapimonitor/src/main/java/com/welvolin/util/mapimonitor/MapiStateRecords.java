package com.welvolin.util.mapimonitor;

import com.welvolin.util.mapimonitor.records.MapiHeader;
import com.welvolin.util.mapimonitor.records.MapiProfile;
import com.welvolin.util.mapimonitor.records.MapiProfileStoreLink;
import com.welvolin.util.mapimonitor.records.MapiRecord;
import com.welvolin.util.mapimonitor.records.MapiStore;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Implements the MAPI state interface on the raw records in a MAPI records file.
 */
public class MapiStateRecords implements MapiState {

  /**
   * Set of MAPI records added through {@link #add(MapiRecord)}.
   */
  private final Set<MapiRecord> records = new HashSet<MapiRecord>();

  /**
   * Adds a MAPI record to this state.
   * 
   * @param r The record to add
   * @return {@code true} if the record is actually added (this is the case when the record does not exist already) or
   *         false if it is ignored because it already exists.
   */
  public boolean add(MapiRecord r) {
    // Duplicates are decided by the records' equals and hashCode.
    return records.add(r);
  }

  /** {@inheritDoc} */
  @Override
  public MapiHeader header() {
    // HashSet order is unspecified. If several active headers exist, which one is returned is
    // arbitrary. Inactive records are ignored by every accessor.
    for (MapiRecord r : records) {
      if (r.isActive && (r instanceof MapiHeader)) {
        return (MapiHeader) r;
      }
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public Set<MapiProfile> profiles() {
    // Builds a new set on every call by scanning all records. Changing it does not affect this
    // state.
    HashSet<MapiProfile> profiles = new HashSet<MapiProfile>();
    for (MapiRecord r : records) {
      if (r.isActive && (r instanceof MapiProfile)) {
        profiles.add((MapiProfile) r);
      }
    }
    return profiles;
  }

  /** {@inheritDoc} */
  @Override
  public Set<MapiStore> stores() {
    HashSet<MapiStore> stores = new HashSet<MapiStore>();
    for (MapiRecord r : records) {
      if (r.isActive && (r instanceof MapiStore)) {
        stores.add((MapiStore) r);
      }
    }
    return stores;
  }

  /** {@inheritDoc} */
  @Override
  public Set<MapiStore> stores(MapiProfile profile) {
    // A null profile gives an empty set. Stores are linked through active link records matching
    // profile name and store entry id, so each store costs a full scan of the records.
    HashSet<MapiStore> stores = new HashSet<MapiStore>();
    if (profile != null) {
      for (MapiRecord r : records) {
        if (r.isActive && (r instanceof MapiStore)) {
          MapiStore store = (MapiStore) r;
          if (containsLink(profile.name, store.entryId)) {
            stores.add(store);
          }
        }
      }
    }
    return stores;
  }

  /**
   * Checks if an active {@link MapiProfileStoreLink} record with the given profile name and store entry id exists
   * within these records.
   * 
   * @param profileName The profile name to match
   * @param storeEntryId The store entry id to match
   * @return {@code true} if profileName and storeEntryId are not {@code null} and an active link record with both
   *         values exists, {@code false} otherwise
   */
  private boolean containsLink(String profileName, EntryId storeEntryId) {
    // Null keys never match. Links with null fields are skipped, so equals is never called on
    // null.
    if (profileName == null || storeEntryId == null) {
      return false;
    }
    for (MapiRecord r : records) {
      if (r.isActive && (r instanceof MapiProfileStoreLink)) {
        MapiProfileStoreLink l = (MapiProfileStoreLink) r;
        if (l.profileName != null && l.storeEntryId != null) {
          if (l.profileName.equals(profileName) && l.storeEntryId.equals(storeEntryId)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * MAPI state is stringified using the following format, with profiles and their stores sorted:
   * <ul>
   * <li>{[profile|store;store],[profile|store]}
   * </li>
   * </ul>
   */
  @Override
  public String toString() {
    StringBuilder t = new StringBuilder();

    t.append('{');
    // Sorting keeps the text stable despite HashSet order. For example, profile p1 with stores s1
    // and s2 plus profile p2 with none gives {[p1|s1;s2],[p2|]}.
    SortedSet<MapiProfile> sortedProfiles = new TreeSet<MapiProfile>(profiles());
    boolean firstProfile = true;
    for (MapiProfile p : sortedProfiles) {
      SortedSet<MapiStore> sortedStores = new TreeSet<MapiStore>(stores(p));
      if (!firstProfile) {
        t.append(',');
      }
      t.append('[').append(p.toString()).append('|');
      boolean firstStore = true;
      for (MapiStore s : sortedStores) {
        if (!firstStore) {
          t.append(';');
        }
        t.append(s.toString());
        firstStore = false;
      }
      t.append(']');
      firstProfile = false;
    }
    t.append('}');

    return t.toString();
  }
}
