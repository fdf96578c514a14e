/*
 * Declares the kernel32 functions this package calls through JNA, with handles, structures and
 * output buffers mapped to Java types. DeviceIoControl is overloaded once per control-code shape:
 * a side that carries no data is declared as int, so callers pass 0 with size 0 as the null
 * buffer, while the structure or Memory side is marshalled by JNA. lpOverlapped is an Object, and
 * the callers in JnaChangeJournal pass null, so those calls run synchronously.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

public interface Kernel32 extends Win32API 
{
	
	/** 
	 * The instance of Kernel32.<br/> 
	 * As lpvoids etc can be passed as Structure or 0 we can overload any argument types.
	*/
	Kernel32 INSTANCE = Native.loadLibrary("kernel32", Kernel32.class, DEFAULT_OPTIONS);

	boolean CloseHandle(HANDLE handle);
	
	boolean FileTimeToLocalFileTime(FileTime utcFileTime, FileTime localFileTime);
	
	boolean FileTimeToSystemTime(FileTime fileTime, SystemTime systemTime);
	
	HANDLE CreateFile(String fileName, 
                      int desiredAccess,
                      int shareMode,
                      SecurityAttributes securityAttributes,
                      int creationDisposition,
                      int flagsAndAttributes,
                      HANDLE templateFile);
	
	/*
	If the operation does not output data to a buffer, lpOutBuffer should be null and the
	 buffer size specified by nOutBufferSize should be zero. 
	*/
	
	boolean DeviceIoControl(HANDLE hDevice, int dwIoControlCode,
			CreateUsnJournalData lpInBuffer, int nInBufferSize,
			int lpOutBuffer, int nOutBufferSize,
			IntByReference lpBytesReturned,
			Object lpOverlapped);

	boolean DeviceIoControl(HANDLE hDevice, int dwIoControlCode,
			int lpInBuffer, int nInBufferSize,
			UsnJournalData lpOutBuffer, int nOutBufferSize,
			IntByReference lpBytesReturned,
			Object lpOverlapped);

	boolean DeviceIoControl(HANDLE hDevice, int dwIoControlCode,
			DeleteUsnJournalData lpInBuffer, int nInBufferSize,
			int lpOutBuffer, int nOutBufferSize,
			IntByReference lpBytesReturned,
			Object lpOverlapped);

	boolean DeviceIoControl(HANDLE hDevice, int dwIoControlCode,
			MftEnumData lpInBuffer, int nInBufferSize,
			Memory lpOutBuffer, int nOutBufferSize,
			IntByReference lpBytesReturned,
			Object lpOverlapped);

	boolean DeviceIoControl(HANDLE hDevice, int dwIoControlCode,
			ReadUsnJournalData lpInBuffer, int nInBufferSize,
			Memory lpOutBuffer, int nOutBufferSize,
			IntByReference lpBytesReturned,
			Object lpOverlapped);

	/**
	 * ucchMax counts UTF-16 characters, not bytes, so a byte array of n bytes is passed as n/2.
	 */
	int QueryDosDevice(String deviceName, byte[] targetPath, int ucchMax);
	
	boolean GetFileInformationByHandle(HANDLE file, ByHandleFileInformation fileInformation);

	HANDLE GetCurrentProcess();

	/**
	 * Zero maximum sizes map the whole file; failure returns a null handle rather than
	 * INVALID_HANDLE_VALUE.
	 */
	HANDLE CreateFileMapping(HANDLE file, SecurityAttributes securityAttributes, int protect, int maximumSizeHigh, int maximumSizeLow, String name);

	/**
	 * A numberOfBytes of 0 maps from the offset to the end of the mapping.
	 */
	Pointer MapViewOfFile(HANDLE mapping, int desiredAccess, int offsetHigh, int offsetLow, int numberOfBytes);

	boolean UnmapViewOfFile(Pointer baseAddress);
	
}
