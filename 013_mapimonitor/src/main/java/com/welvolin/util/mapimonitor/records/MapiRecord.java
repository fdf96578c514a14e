/*
 * Base state for every record read from the state file: a type code, an active flag, a data length
 * and three timestamps.
 */
package com.welvolin.util.mapimonitor.records;

import java.util.Date;

public abstract class  MapiRecord {
	
	public boolean isActive = true;
	
	public char recordType;
	
	public Date created;
	public Date modified;
	public Date watched;
	
	/***
	 * For Serialisation
	 */
	public int dataLength;
	
	public MapiRecord() {
		super();
		// All three timestamps start at the epoch and share one Date instance until set.
		Date zero = new Date(0L);
		this.created = zero;
		this.modified = zero;
		this.watched = zero;
	}

	public void setTimestamps(Date created, Date modified, Date watched) {
		this.created = created;
		this.modified = modified;
		this.watched = watched;
	}
	
	public void setTimestamps(long created, long modified, long watched) {
		// Arguments are seconds since the epoch; times 1000 gives the milliseconds Date expects,
		// so 1500000000 becomes 1500000000000.
		this.created = new Date(created*1000);
		this.modified = new Date(modified*1000);
		this.watched = new Date(watched*1000);
	}
		
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}	

}
