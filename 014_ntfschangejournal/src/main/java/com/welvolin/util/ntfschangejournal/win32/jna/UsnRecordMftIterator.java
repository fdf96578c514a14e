/*
 * Enumerates USN records for files on the volume through the data-enumeration device control call
 * instead of reading the change journal. Each call resumes from the cursor it is given. It keeps
 * only records whose USN lies between the low and high bounds fixed in the constructor.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.welvolin.util.ntfschangejournal.win32.NativeChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.UsnConstants;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

public class UsnRecordMftIterator extends AbstractUsnRecordIterator {
	private final long lowUsn;
	private final long highUsn;

	public UsnRecordMftIterator(NativeChangeJournal ncj, String volumeName, long lowUsn, long highUsn) throws UsnException {
		super(ncj, volumeName);
		this.lowUsn = lowUsn;
		this.highUsn = highUsn;
	}

	@Override
	protected int readUsnData(JnaNativeHandle hcj, long nextUsn, Memory lpOutBuffer, int outBufferSize) throws UsnException {
		MftEnumData mftEnumData = new MftEnumData();
		// The cursor passed in is sent as the starting file reference number, so here nextUsn
		// holds a file reference rather than a USN.
		mftEnumData.startFileReferenceNumber = nextUsn;
		mftEnumData.lowUsn = lowUsn;
		mftEnumData.highUsn = highUsn;
		
		int nInBufferSize = mftEnumData.size();

        IntByReference lpBytesReturned = new IntByReference(0); 
        boolean ok = Kernel32.INSTANCE.DeviceIoControl(
        		                    hcj.handle,
        		                    UsnConstants.FSCTL_ENUM_USN_DATA,
        		                    mftEnumData,
        		                    nInBufferSize,
        		                    lpOutBuffer,
        		                    outBufferSize,
        		                    lpBytesReturned,
        		                    null
        		               	);
        if (!ok) {
            int lastError = Native.getLastError();
            if (lastError == 38) {
            	// sucessful error means that we hit the last record
            	return -1;
            }
            // Any failure other than the end-of-data code is raised with the native error number,
            // so the caller never sees a partial byte count.
            throw new UsnException("usn enum failed", lastError);
        }
        
        // Bytes placed in lpOutBuffer for the caller to parse; -1 is kept apart from this count to
        // mark the end of enumeration.
        return lpBytesReturned.getValue();
	}
}
