/*
 * Binds ntdll's NtCreateFile through JNA. It returns an NTSTATUS as an int, so callers test the
 * return value with NT_SUCCESS instead of reading the last error; the opened handle comes back
 * through FileHandle.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

public interface NtDll extends Win32API
{
	NtDll INSTANCE = Native.loadLibrary("NTDLL", NtDll.class, DEFAULT_OPTIONS);

	int NtCreateFile(HANDLEByReference FileHandle,
               int DesiredAccess,
               /*[in]*/ ObjectAttributes ObjectAttributes,
               /*[out]*/ IoStatusBlock IoStatusBlock,
               Pointer AllocationSize,
               int FileAttributes,
               int ShareAccess,
               int CreateDisposition,
               int CreateOptions,
               Pointer EaBuffer,
               int EaLength);

}
