package com.welvolin.util.mapimonitor;

import com.welvolin.util.mapimonitor.records.MapiHeader;
import com.welvolin.util.mapimonitor.records.MapiProfile;
import com.welvolin.util.mapimonitor.records.MapiStore;

import java.util.Set;

/**
 * MAPI state read from the MAPI records file.
 */
public interface MapiState {

  /**
   * @return MAPI state records header, or {@code null} if there is none
   */
  MapiHeader header();

  /**
   * @return All MAPI profile records in this MAPI state
   */
  Set<MapiProfile> profiles();

  /**
   * @return All MAPI store records in this MAPI state (regardless of their links to profiles)
   */
  Set<MapiStore> stores();

  /**
   * @param profile The profile record whose linked stores we want to access
   * @return MAPI store records linked to the given profile record (will be empty if there are no MapiStore
   *         records linked to
   *         profile)
   */
  Set<MapiStore> stores(MapiProfile profile);
}
