package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Mirror of UNICODE_STRING. Both lengths count bytes, so a 10-character name has length 20.
 */
public class UnicodeString extends Structure 
{
	public short length; 	// Length in Bytes
	
	public short maximumLength; 	// Maximum size in Bytes

	public Pointer buffer; 		//[Size Must be 16bit UNICODE]

	/* (non-Javadoc)
	 * @see com.sun.jna.Structure#getFieldOrder()
	 */
	protected List getFieldOrder() 
	{
		return Arrays.asList(new String[] { "length", "maximumLength", "buffer" });
	}

}
