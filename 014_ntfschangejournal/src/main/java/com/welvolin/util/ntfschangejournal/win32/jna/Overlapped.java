/*
 * JNA layout of the OVERLAPPED structure; the field names must match the getFieldOrder strings
 * exactly, spelling included, or JNA rejects the structure.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class Overlapped extends Structure 
{
	public ULONG_PTR Internel;
	
	public ULONG_PTR InternelHigh;

	public Pointer Pointer;
	
	public HANDLE hEvent;

	@Override
	protected List getFieldOrder() 
	{
	  return Arrays.asList( new String[] { "Internel", "InternelHigh", "Pointer", "hEvent" } );
	}
}
