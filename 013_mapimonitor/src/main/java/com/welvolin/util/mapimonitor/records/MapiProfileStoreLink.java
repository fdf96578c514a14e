package com.welvolin.util.mapimonitor.records;

import com.welvolin.util.mapimonitor.EntryId;

/**
 * Links a profile to a store ('L' record) by profile name and store entry id.
 */
public class MapiProfileStoreLink extends MapiRecord {
	public String profileName;
	public EntryId storeEntryId;
}
