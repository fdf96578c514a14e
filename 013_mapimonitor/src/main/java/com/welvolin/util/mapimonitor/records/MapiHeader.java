/*
 * Record class for header entries; it adds nothing to the shared record fields.
 */
package com.welvolin.util.mapimonitor.records;

public class MapiHeader extends MapiRecord {
	
	
	public MapiHeader() {
		super();
	}

}
