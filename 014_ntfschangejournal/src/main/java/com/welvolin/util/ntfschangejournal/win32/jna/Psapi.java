package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

public interface Psapi extends Win32API 
{
	/**
	 * GetMappedFileName fills a byte array, but nSize counts UTF-16 characters, so callers pass
	 * half the array length.
	 */
	Psapi INSTANCE = Native.loadLibrary("psapi", Psapi.class, DEFAULT_OPTIONS);

	/* DWORD WINAPI GetMappedFileName ( 
	     __in   HANDLE hProcess, 
	     __in   LPVOID lpv, 
	     __out  LPTSTR lpFilename, 
	     __in   DWORD nSize 
	   ); 
	*/
	int GetMappedFileName(HANDLE hProcess, Pointer pv, byte[] lpFilename, int nSize);
}
