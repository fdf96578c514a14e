/*
 * Implements the change-journal operations for Windows through JNA bindings to kernel32, ntdll and
 * psapi. Volume handles come two ways: CreateFile on a volume name feeds the DeviceIoControl
 * journal calls (create, query, delete), and NtCreateFile on an NT device name yields the root
 * under which a file reference number is opened by id. Both NtCreateFile paths build an
 * object-name structure in native memory whose bytes embed the raw address of a second native
 * buffer, read by reflection. Returned handles are wrapped in JnaNativeHandle and are not closed
 * here; closeHandle releases one. FRNs and timestamps move between 64-bit values and 32-bit
 * halves.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.welvolin.util.ntfschangejournal.win32.ExtendedUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.NativeChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.NativeHandle;
import com.welvolin.util.ntfschangejournal.win32.NativeReverseFrnUtils;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnJournalData;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnRecord;
import com.welvolin.util.ntfschangejournal.win32.NtConstants;
import com.welvolin.util.ntfschangejournal.win32.ObjectAttributeConstants;
import com.welvolin.util.ntfschangejournal.win32.UsnConstants;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

public class JnaChangeJournal implements NativeChangeJournal 
{
	
	/**
	 * Byte size of the QueryDosDevice buffer, so it holds 100 UTF-16 characters including the
	 * terminators.
	 */
	private static final int MAX_DEVICE_NAME_LENGTH=200;

	/**
	 * Recovers a path for an open file handle by mapping the file read-only and asking psapi for
	 * the name of the mapped view, which comes back in NT device form. Returns null when the call
	 * reports zero characters. A zero-length file cannot be mapped, so it ends in the first
	 * UsnException.
	 */
	public String getPathFromHandle(NativeHandle handle) throws UsnException
	{
		JnaNativeHandle h = (JnaNativeHandle)handle;
		
		// 2 = PAGE_READONLY
		Win32API.HANDLE mappingHandle = Kernel32.INSTANCE.CreateFileMapping(h.handle, null, 2, 0, 0, null);
		// CreateFileMapping signals failure with a zero handle rather than INVALID_HANDLE_VALUE,
		// so both null and the null-handle constant count as failure.
		if(mappingHandle==null || mappingHandle.equals(Win32API.NULL_HANDLE_VALUE))
		{
			throw new UsnException("unable to create file mapping for handle: "+handle, Native.getLastError());
		}
		// The nested try blocks release in reverse order: the view is unmapped before the mapping
		// handle is closed, even when a later step throws.
		try
		{
			// 4 = FILE_MAP_READ
			Pointer mappingPtr = Kernel32.INSTANCE.MapViewOfFile(mappingHandle, 4, 0, 0, 0);
			if(mappingPtr==null || mappingPtr.equals(Pointer.NULL))
			{
				throw new UsnException("unable to map view of file for handle: "+handle, Native.getLastError());
			}
			try
			{
				Win32API.HANDLE processHandle = Kernel32.INSTANCE.GetCurrentProcess();
				// 1024 bytes hold 512 UTF-16 characters, which is the count passed as nSize.
				byte[] lpFilename = new byte[1024];
				
				// the size is given in unicode characters, not bytes
				int nameLength = Psapi.INSTANCE.GetMappedFileName(processHandle, mappingPtr, lpFilename, lpFilename.length/2);
				
				if(nameLength>0)
				{
					// nameLength counts characters, so for example 20 characters are decoded from
					// the first 40 bytes.
					return NativeReverseFrnUtils.createUnicodeString(lpFilename,0,nameLength*2);
				}
				
			}
			finally
			{
				Kernel32.INSTANCE.UnmapViewOfFile(mappingPtr);
			}
		}
		finally
		{
			Kernel32.INSTANCE.CloseHandle(mappingHandle);
		}
		
		return null;
	}
	
	/**
	 * Opens a volume by its NT device name through NtCreateFile as a directory, with list access
	 * and all share modes, for use as the root handle in getHandleFromFrn.
	 */
	public NativeHandle getVolumeHandle(String volumeDeviceName) throws UsnException
	{
		byte[] volumeDeviceNameBytes = NativeReverseFrnUtils.createUnicodeBytes(volumeDeviceName);
		
		Memory lpRootName = new Memory(volumeDeviceNameBytes.length);
		
		//get private field 'peer' so that the unicodestring structure bytes
		//can be set to point at the name buffer
		long peer = getPeerAddress(lpRootName);
				
		//to contain the volume device name - NT syntax 
		lpRootName.write(0, volumeDeviceNameBytes, 0, volumeDeviceNameBytes.length);
				
		// The structure bytes carry the name's byte length and the native address of lpRootName,
		// so that buffer must hold the name and stay reachable until NtCreateFile returns.
		byte[] unicodeStringBytes = 
			NativeReverseFrnUtils.createObjectAttributesUnicodeStringBytes((short)volumeDeviceNameBytes.length, (int)peer);
		Memory lpUnicodeString = new Memory(unicodeStringBytes.length);
		lpUnicodeString.write(0, unicodeStringBytes, 0, unicodeStringBytes.length);
				
		// The null root handle makes the name resolve from the object namespace root;
		// OBJ_CASE_INSENSITIVE makes the lookup ignore case.
		ObjectAttributes lpObjectAttributes = new ObjectAttributes(lpUnicodeString, ObjectAttributeConstants.OBJ_CASE_INSENSITIVE, 
				Win32API.NULL_HANDLE_VALUE);
		IoStatusBlock lpIoStatusBlock = new IoStatusBlock();

		Win32API.HANDLEByReference lpFileHandle = new Win32API.HANDLEByReference();
		int status = 
			NtDll.INSTANCE.NtCreateFile(
					lpFileHandle, 
					Win32API.SYNCHRONIZE|Win32API.FILE_LIST_DIRECTORY, 
					lpObjectAttributes, 
					lpIoStatusBlock, 
					Pointer.NULL,
					Win32API.FILE_ATTRIBUTE_NORMAL, 
					Win32API.FILE_SHARE_DELETE|Win32API.FILE_SHARE_WRITE|Win32API.FILE_SHARE_READ, 
					Win32API.FILE_OPEN, 
					Win32API.FILE_DIRECTORY_FILE, 
					Pointer.NULL,
					0);
		// NtCreateFile reports failure through its NTSTATUS return value; the status is stored on
		// the exception so callers can branch on it.
		if(!NtConstants.NT_SUCCESS(status))
		{
			UsnException ue = 
				new UsnException(
						"nt create file failed to get root handle. status = 0x"+Integer.toHexString(status),
						Native.getLastError());
			ue.setNtStatus(status);
			throw ue;
		}
		
		Win32API.HANDLE rootHandle = lpFileHandle.getValue();
		return new JnaNativeHandle(rootHandle);

	}

	/**
	 * Opens a file by its reference number under a volume root handle, refusing directories:
	 * FILE_NON_DIRECTORY_FILE makes a directory FRN fail with STATUS_FILE_IS_A_DIRECTORY, which
	 * reaches the caller as a UsnException carrying that status.
	 */
	public NativeHandle getHandleFromFrn(NativeHandle rootHandle, long frn) throws UsnException
	{
		try
		{
			return getHandleFromFrn(rootHandle, frn, Win32API.FILE_NON_DIRECTORY_FILE);
		}
		catch(UsnException e)
		{
			if(e.getNtStatus()==NtConstants.STATUS_FILE_IS_A_DIRECTORY)
			{
				throw e;
			}
			
			throw e;
		}
	}
	/**
	 * Builds an object name whose buffer is the 8-byte file id rather than a path, then opens it
	 * with FILE_OPEN_BY_FILE_ID relative to rootHandle, which has to be a handle on the volume,
	 * such as one from getVolumeHandle. createOptions is ORed in, so the caller decides whether
	 * directories or non-directories are accepted.
	 */
	private NativeHandle getHandleFromFrn(NativeHandle rootHandle, long frn, int createOptions) throws UsnException
	{
		byte[] fileIdBytes = NativeReverseFrnUtils.createFileIdBytes(frn);
		Memory lpFileId = new Memory(fileIdBytes.length);
		//get private field 'peer' so that the unicodestring structure bytes
		//can be set to point at the file id buffer
		long peer = getPeerAddress(lpFileId);

		// The address was taken first, but only the address goes into the structure; the id bytes
		// just need to be in place before NtCreateFile reads them.
		lpFileId.write(0, fileIdBytes, 0, fileIdBytes.length);

		// a file id is 8 bytes long
		byte[] unicodeStringBytes = 
			NativeReverseFrnUtils.createObjectAttributesUnicodeStringBytes((short)8, (int)peer);
		Memory lpUnicodeString = new Memory(unicodeStringBytes.length);
		lpUnicodeString.write(0, unicodeStringBytes, 0, unicodeStringBytes.length);
		
		JnaNativeHandle rh = (JnaNativeHandle)rootHandle;
		
		ObjectAttributes lpObjectAttributes = new ObjectAttributes(lpUnicodeString, ObjectAttributeConstants.OBJ_CASE_INSENSITIVE, 
																	rh.handle);

		
		IoStatusBlock lpIoStatusBlock = new IoStatusBlock();

		Win32API.HANDLEByReference lpFileHandle = new Win32API.HANDLEByReference();
		// Only FILE_SHARE_READ is granted here, unlike the volume open, so the open fails with a
		// sharing violation when another open of the file holds write or delete access.
		int status = 
			NtDll.INSTANCE.NtCreateFile(
					lpFileHandle, 
					Win32API.SYNCHRONIZE|Win32API.FILE_LIST_DIRECTORY, 
					lpObjectAttributes, 
					lpIoStatusBlock, 
					Pointer.NULL,
					Win32API.FILE_ATTRIBUTE_NORMAL, 
					Win32API.FILE_SHARE_READ, 
					Win32API.FILE_OPEN, 
					createOptions|NtConstants.FILE_OPEN_BY_FILE_ID, 
					Pointer.NULL,
					0);
		if(!NtConstants.NT_SUCCESS(status))
		{
			UsnException e;
			// A directory FRN refused by the create options gets its own message; every failure
			// carries the NT status.
			if(status == NtConstants.STATUS_FILE_IS_A_DIRECTORY)
			{
				e = new UsnException(
								"nt create file failed since the flags prevent opening directories and the FRN refers to a directory. status = 0x"+Integer.toHexString(status),
								Native.getLastError());
			}
			else
			{
				e = new UsnException("nt create file failed to get frn handle. status = 0x"+Integer.toHexString(status),
						Native.getLastError());
			}
			e.setNtStatus(status);
			throw e;
		}
		
		Win32API.HANDLE frnHandle = lpFileHandle.getValue();
		return new JnaNativeHandle(frnHandle);
	}

	/**
	 * Reads the native address held in JNA's private Pointer field 'peer' by reflection; each of
	 * the four reflective failures is wrapped in a UsnException that keeps the cause.
	 */
	private long getPeerAddress(Memory lpRootName) throws UsnException
	{
		try
		{
			Field f = Pointer.class.getDeclaredField("peer");
			f.setAccessible(true);
			
			return f.getLong(lpRootName);
		}
		catch(SecurityException e)
		{
			throw new UsnException("failed to access private 'peer' field", e);
		}
		catch(NoSuchFieldException e)
		{
			throw new UsnException("failed to access private 'peer' field", e);
		} 
		catch(IllegalArgumentException e)
		{
			throw new UsnException("failed to access private 'peer' field", e);
		}
		catch(IllegalAccessException e)
		{
			throw new UsnException("failed to access private 'peer' field", e);
		}
	}

	public Iterator<ExtendedUsnRecord> journalIterator(final String volumeName, final int reasonMask) throws UsnException 
	{
		return new UsnRecordJournalIterator(this, volumeName, reasonMask);
	}

	public Iterator<ExtendedUsnRecord> mftIterator(final String volumeName, long lowUsn, long highUsn) throws UsnException 
	{
		return new UsnRecordMftIterator(this, volumeName, lowUsn, highUsn);
	}

	/**
	 * A null handle returns false without a native call; otherwise the result of CloseHandle is
	 * returned.
	 */
	public boolean closeHandle(NativeHandle hcj)
	{
		if(hcj==null)
		{
			return false;
		}
		
		JnaNativeHandle h = (JnaNativeHandle)hcj;
		return Kernel32.INSTANCE.CloseHandle(h.handle);
	}

	/**
	 * create a journal for the given volume with specified size and allocation delta
	 * @param hcj The native handle to the volume
	 * @param maximumSize The maximum size of the journal
	 * @param allocationDelta The allocation delta of the journal
	 * @return True if the journal was created
	 * @throws UsnException
	 */
	public boolean createUsnJournal(NativeHandle hcj, long maximumSize, long allocationDelta) throws UsnException
	{
		JnaNativeHandle h = (JnaNativeHandle)hcj;
		
		CreateUsnJournalData createUsnJournalData = new CreateUsnJournalData();

		createUsnJournalData.maximumSize = maximumSize;
		createUsnJournalData.allocationDelta = allocationDelta;

		// size() is the native byte size of the structure as laid out by JNA, used as the input
		// length.
		int nInBufferSize = createUsnJournalData.size();
		
		IntByReference lpBytesReturned = new IntByReference(0);
		
		/*
		 * DWORD 
		 * 		BYTE OutBuffer[x];             // pointer to output buffer [OPTIONAL]
  		 * 
  		 * The operation does not output data to this buffer. 
  		 * To use this control code, set this parameter to NULL.
		 */
		boolean ok =
			Kernel32.INSTANCE.DeviceIoControl(
					h.handle, 
					UsnConstants.FSCTL_CREATE_USN_JOURNAL, 
					createUsnJournalData, nInBufferSize, 
					0, 0, 
					lpBytesReturned, null);
		// ERROR_INVALID_FUNCTION gets a distinct message because it means the volume has no
		// journal support; any other error throws a generic one. Success returns true, so false is
		// never returned.
		if(!ok)
		{
			int lastError = Native.getLastError();
			if(lastError==NtConstants.ERROR_INVALID_FUNCTION)
			{
				throw
					new UsnException(
							"usn create failed. Journal not supported for this volume: must be NTFS on Windows 2000 Pro/Server, WinXP Pro, Win NT Server 2000, Win Server 2003/2008",
							lastError);
				
			}
			
			throw new UsnException("usn create failed",lastError);
		}
		
		return ok;
	}

	/**
	 * Get a journal handle for the specified volume
	 * @param volumeName The name of the volume to get the handle from.
	 * @return The handle.
	 * @throws UsnException if the volume could not be opened
	 */
	public NativeHandle getUsnJournalHandle(String volumeName) throws UsnException
	{
		// Read access with read and write sharing leaves the volume usable by others; volumeName
		// is passed through unchanged, so it must already be in a form CreateFile accepts for a
		// volume.
		int dwDesiredAccess = Win32API.GENERIC_READ;
		int dwShareMode = Win32API.FILE_SHARE_READ | Win32API.FILE_SHARE_WRITE;
		SecurityAttributes lpSecurityAttributes = null;
		int dwCreationDisposition = Win32API.OPEN_EXISTING;

		int dwFlagsAndAttributes = 0;
		
		Win32API.HANDLE hTemplateFile = null;
		Win32API.HANDLE hcj = 
			Kernel32.INSTANCE.CreateFile(
					volumeName, 
					dwDesiredAccess, 
					dwShareMode, 
					lpSecurityAttributes, 
					dwCreationDisposition, 
					dwFlagsAndAttributes,
					hTemplateFile);
		// CreateFile signals failure with INVALID_HANDLE_VALUE; null is also treated as failure.
		if(hcj==null || hcj.equals(Win32API.INVALID_HANDLE_VALUE))
		{
			throw new UsnException("failed to open volume ["+volumeName+"] INVALID_HANDLE_VALUE", Native.getLastError());
		}
		return new JnaNativeHandle(hcj);
	}

	/**
	 * gets journal data from the specified volume.
	 * @param hcj The native handle to the volume
	 * @return The native USN Journal Data (or null if none exists - journal not active)
	 * @throws UsnException
	 */
	public NativeUsnJournalData queryUsnJournal(NativeHandle hcj) throws UsnException
	{
		JnaNativeHandle h = (JnaNativeHandle)hcj;
		UsnJournalData usnJournalData = new UsnJournalData();

		int nOutBufferSize = usnJournalData.size();
		
		IntByReference lpBytesReturned = new IntByReference(0);
		
		// The int overload passes 0 with size 0 as a null input buffer, and JNA reads the native
		// output back into usnJournalData after the call.
		boolean ok =
			Kernel32.INSTANCE.DeviceIoControl(
					h.handle, 
					UsnConstants.FSCTL_QUERY_USN_JOURNAL, 
					0, 0, usnJournalData, nOutBufferSize, 
					lpBytesReturned, null);
		// ERROR_JOURNAL_NOT_ACTIVE is the one failure that does not throw; it falls through to the
		// null return below, which only that case reaches.
		if(!ok)
		{
			int lastError = Native.getLastError();
			if(lastError != NtConstants.ERROR_JOURNAL_NOT_ACTIVE)
			{
				throw new UsnException("usn query failed", lastError);
			}
		}
		
		if(!ok)
		{
			return null;
		}
		
		return convert(usnJournalData);
	}
	/**
	 * Deletes the specified journal.
	 * @param hcj The native handle to the volume
	 * @param journalId The ID of the journal to be deleted
	 * @param flags The flags
	 * @return True if the journal was deleted
	 * @throws UsnException
	 */
	public boolean deleteUsnJournal(NativeHandle hcj, long journalId, int flags) throws UsnException
	{
		JnaNativeHandle h = (JnaNativeHandle)hcj;
		
		DeleteUsnJournalData deleteUsnJournalData = new DeleteUsnJournalData();

		deleteUsnJournalData.usnJournalId = journalId;
		deleteUsnJournalData.deleteFlags = flags;

		int nInBufferSize = deleteUsnJournalData.size();
		
		IntByReference lpBytesReturned = new IntByReference(0);
		
		// journalId and flags go to FSCTL_DELETE_USN_JOURNAL unchanged; any failure throws, so
		// true is the only return value.
		boolean ok =
			Kernel32.INSTANCE.DeviceIoControl(
					h.handle, 
					UsnConstants.FSCTL_DELETE_USN_JOURNAL, 
					deleteUsnJournalData, nInBufferSize, 
					0, 0, 
					lpBytesReturned, null);
		
		if(!ok)
		{
			int lastError = Native.getLastError();
			throw new UsnException("usn delete failed",lastError);
		}
		
		return ok;
	}
	
	/**
	 * Resolves a DOS drive name to its NT device target and appends a trailing backslash when the
	 * target lacks one.
	 */
	public String getDeviceName(String driveLetter) throws UsnException
	{
		byte[] biggerBuffer = new byte[MAX_DEVICE_NAME_LENGTH];
		
		// the buffer size is given in unicode characters, not bytes
		int ret = Kernel32.INSTANCE.QueryDosDevice(driveLetter, biggerBuffer, biggerBuffer.length/2);
		if(ret == 0)
		{
			throw new UsnException("failed to query drive letter: "+driveLetter, Native.getLastError());
		}
		
		// ret in Unicode characters so number of bytes returned is ret*2
		// biggerBuffer always ends in two null unicode characters
		assert ret > 4;
		
		Charset unicode = Charset.forName("UTF-16LE");
		// ret*2 bytes were written and the last 4 are the two UTF-16 terminators, so for example
		// ret = 12 decodes the first 20 bytes, 10 characters.
		CharBuffer c = unicode.decode(ByteBuffer.wrap(biggerBuffer, 0, ret*2-4));
		String devname = c.toString();
		if(!devname.endsWith("\\"))
		{
			devname = devname + "\\";
		}
		
		return devname;
	}

	/**
	 * Opening with zero access is enough to read file information, and FILE_FLAG_BACKUP_SEMANTICS
	 * lets directories be opened too; the FRN is the 64-bit file index from
	 * GetFileInformationByHandle.
	 */
	public long getFrnFromPath(String path) throws UsnException
	{
		
		Win32API.HANDLE hdir = 
			Kernel32.INSTANCE.CreateFile(
					path, 
					0, 
					Win32API.FILE_SHARE_READ|Win32API.FILE_SHARE_WRITE, 
					null, 
					Win32API.OPEN_EXISTING, 
					Win32API.FILE_FLAG_BACKUP_SEMANTICS, 
					null);
		
		if(hdir==null || hdir.equals(Win32API.INVALID_HANDLE_VALUE))
		{
			throw new UsnException("failed to open path ["+path+"] INVALID_HANDLE_VALUE", Native.getLastError());
		}
		try
		{
			long frn = 0;
			final ByHandleFileInformation fi = new ByHandleFileInformation();

			fi.nFileIndexHigh = 0;
			fi.nFileIndexLow = 0;
			boolean ok = Kernel32.INSTANCE.GetFileInformationByHandle(hdir, fi);
			if(!ok)
			{
				throw new UsnException("failed to get file information for ["+path+"]", Native.getLastError());
			}
			
			// Each half is masked after widening because nFileIndexLow is a signed int that would
			// sign-extend: with high = 1 and low = 0x80000005 the result is 0x0000000180000005.
			frn = 
				 ((0xFFFFFFFF00000000L  & ((long)(fi.nFileIndexHigh) <<32)) |
	 		      (0x00000000FFFFFFFFL  & ((long)(fi.nFileIndexLow))));
			
			return frn;
		}
		finally
		{
			// The handle is closed whether or not the information call succeeded.
			Kernel32.INSTANCE.CloseHandle(hdir);
		}
	}
	
	/**
	 * Gets timestamp from the record.
	 */
	public Date getTimestamp(NativeUsnRecord record)
	{
		return getTimestamp(record.timeStamp);
	}
	
	/**
	 * Splits the 64-bit FILETIME count into two 32-bit halves, converts it to local time, then
	 * breaks it into calendar fields. SYSTEMTIME months run from 1 to 12 while Calendar months
	 * start at 0, hence wMonth - 1; for example wMonth = 3 sets March.
	 */
	private static Date getTimestamp(long timestamp)
	{
		FileTime ft = new FileTime();

		// Shift then mask keeps the halves apart, for example 0x01D0000080000000 gives high
		// 0x01D00000 and low 0x80000000.
		ft.dwHighDateTime = (int)(timestamp>>32 & 0xFFFFFFFFL);
		ft.dwLowDateTime = (int)(timestamp>>0 & 0xFFFFFFFFL);

		FileTime lt = new FileTime();
		Kernel32.INSTANCE.FileTimeToLocalFileTime(ft, lt);

		SystemTime st = new SystemTime();
		Kernel32.INSTANCE.FileTimeToSystemTime(lt, st);

		Calendar c = new GregorianCalendar();

		c.set(st.wYear, st.wMonth - 1, st.wDay, st.wHour,
				st.wMinute, st.wSecond);
		c.set(Calendar.MILLISECOND, st.wMilliseconds);
		c.setTimeZone(TimeZone.getDefault());

		return c.getTime();
	}
	
    /**
     * Copies the JNA structure into the platform-neutral value type field by field; a null input
     * gives a null result.
     */
    protected static NativeUsnJournalData convert(final UsnJournalData ujd)
    {
    	if(ujd==null)
    	{
    		return null;
    	}
    	
    	NativeUsnJournalData nujd = new NativeUsnJournalData();
    	
    	nujd.usnJournalId = ujd.usnJournalId;
    	nujd.firstUsn = ujd.firstUsn;
    	nujd.nextUsn = ujd.nextUsn;
    	nujd.lowestValidUsn = ujd.lowestValidUsn;
    	nujd.maxUsn = ujd.maxUsn;
    	nujd.maximumSize = ujd.maximumSize;
    	nujd.allocationDelta = ujd.allocationDelta;
    	
    	return nujd;
    }

    
	
}
