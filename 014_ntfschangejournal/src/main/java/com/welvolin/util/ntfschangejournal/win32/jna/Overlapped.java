package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Mirror of OVERLAPPED. Field names must match getFieldOrder letter for letter, including the
 * spelling "Internel".
 */
public class Overlapped extends Structure 
{
	ULONG_PTR Internel;
	
	ULONG_PTR InternelHigh;

	Pointer Pointer;
	
	HANDLE hEvent;

	@Override
	protected List getFieldOrder() 
	{
	  return Arrays.asList( new String[] { "Internel", "InternelHigh", "Pointer", "hEvent" } );
	}
}
