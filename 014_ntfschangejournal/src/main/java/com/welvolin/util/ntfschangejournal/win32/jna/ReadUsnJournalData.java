package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/*
[StructLayout(LayoutKind.Sequential)] 
public struct READ_USN_JOURNAL_DATA
	{
	public Int64 StartUsn; 
	public UInt32 ReasonMask; 
	public UInt32 ReturnOnlyOnClose; 
	public Int64 Timeout; 
	public Int64 BytesToWaitFor; 
	public Int64 UsnJournalID; 
	} ;
 */

public class ReadUsnJournalData extends Structure 
{

	/**
	 * Order and widths must follow READ_USN_JOURNAL_DATA above. The two ints together fill 8
	 * bytes, which keeps timeout 8-byte aligned.
	 */
	public long startUsn;
	
	public int reasonMask;

	public int returnOnlyOnClose;

	public long timeout;

	public long bytesToWaitFor;
		
	public long usnJournalId;
		

	/* (non-Javadoc)
	 * @see com.sun.jna.Structure#getFieldOrder()
	 */
	protected List getFieldOrder() 
	{
		return Arrays.asList(new String[] { "startUsn", "reasonMask", "returnOnlyOnClose", "timeout", "bytesToWaitFor", "usnJournalId" });
	}
}
