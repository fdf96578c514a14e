/*
 * Native output of FSCTL_QUERY_USN_JOURNAL: seven 64-bit fields whose order in getFieldOrder fixes
 * the byte layout JNA reads into, so reordering that list changes which value each field receives.
 * size() of an instance is the output buffer length queryUsnJournal passes, and convert copies the
 * fields into NativeUsnJournalData.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class UsnJournalData extends Structure
{
	public long usnJournalId;
	
	public long firstUsn;

	public long nextUsn;

	public long lowestValidUsn;

	public long maxUsn;

	public long maximumSize;

	public long allocationDelta;

	
	/* (non-Javadoc)
	 * @see com.sun.jna.Structure#toString()
	 */
	@Override
	public String toString() 
	{
		// Prints each field in decimal and then hex, for example an id of 255 appears as id=255
		// (0xff).
		StringBuilder s = new StringBuilder();
		
		s.append("UsnJournalData [");
		s.append("id=").append(usnJournalId).append(" (0x").append(Long.toHexString(usnJournalId)).append(")");
		s.append(", first=").append(firstUsn).append(" (0x").append(Long.toHexString(firstUsn)).append(")");
		s.append(", next=").append(nextUsn).append(" (0x").append(Long.toHexString(nextUsn)).append(")");
		s.append(", lowest=").append(lowestValidUsn).append(" (0x").append(Long.toHexString(lowestValidUsn)).append(")");
		s.append(", max=").append(maxUsn).append(" (0x").append(Long.toHexString(maxUsn)).append(")");
		s.append(", maxsize=").append(maximumSize).append(" (0x").append(Long.toHexString(maximumSize)).append(")");
		s.append(", allocdelta=").append(allocationDelta).append(" (0x").append(Long.toHexString(allocationDelta)).append(")");
		
		s.append("]");
		
		return s.toString();
	}

	/* (non-Javadoc)
	 * @see com.sun.jna.Structure#getFieldOrder()
	 */
	protected List getFieldOrder() 
	{
		return Arrays.asList(new String[] { "usnJournalId", "firstUsn", "nextUsn", "lowestValidUsn", "maxUsn", "maximumSize", "allocationDelta" });
	}

}
