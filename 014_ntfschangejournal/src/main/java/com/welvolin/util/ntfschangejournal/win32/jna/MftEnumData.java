/*
 * Native input for MFT enumeration: a starting file reference number and a USN range, as three
 * 64-bit fields laid out in the order getFieldOrder lists.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class MftEnumData extends Structure 
{
	public long startFileReferenceNumber;
	public long lowUsn;
	public long highUsn;
	

	/* (non-Javadoc)
	 * @see com.sun.jna.Structure#getFieldOrder()
	 */
	protected List getFieldOrder() 
	{
		return Arrays.asList(new String[] { "startFileReferenceNumber", "lowUsn", "highUsn" });
	}

}
