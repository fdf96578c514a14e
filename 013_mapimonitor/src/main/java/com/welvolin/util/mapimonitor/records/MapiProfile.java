package com.welvolin.util.mapimonitor.records;

/**
 * A MAPI profile ('P' record), ordered by name.
 */
public class MapiProfile extends MapiRecord implements Comparable<MapiProfile> {
	public boolean isDefault;
	public String name;

	public int compareTo(MapiProfile o) {
		return name.compareTo(o.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
