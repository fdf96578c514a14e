/*
 * Reads records from a volume's change journal through the journal-reading device control call,
 * filling the buffer it is given one batch at a time. The constructor queries the journal once and
 * keeps its data. Each read then sends the journal identifier from that query, the reason filter
 * and the starting USN it is given.
 */
package com.welvolin.util.ntfschangejournal.win32.jna;

import com.welvolin.util.ntfschangejournal.win32.NativeChangeJournal;
import com.welvolin.util.ntfschangejournal.win32.NativeUsnJournalData;
import com.welvolin.util.ntfschangejournal.win32.UsnConstants;
import com.welvolin.util.ntfschangejournal.win32.UsnException;
import com.welvolin.util.ntfschangejournal.win32.UsnReasons;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

public class UsnRecordJournalIterator extends AbstractUsnRecordIterator {
	private final NativeUsnJournalData usnJournalData;
	/**
	 * Bit mask of change reasons; only records whose reasons match it are returned, and the short
	 * constructor passes the all-reasons mask.
	 */
	private final int reasonMask;
	
	public UsnRecordJournalIterator(NativeChangeJournal ncj, String volumeName) throws UsnException {
		this(ncj, volumeName, UsnReasons.USN_REASON_MASK.getFlag());
	}
	
	public UsnRecordJournalIterator(NativeChangeJournal ncj, String volumeName, int reasonMask) throws UsnException {
		super(ncj, volumeName);
		this.reasonMask = reasonMask;
		// Queried once so every read targets the same journal instance; a failed query gives null
		// and becomes an exception with error code 0.
		this.usnJournalData = ncj.queryUsnJournal(hcj);
		if(usnJournalData == null)
			throw new UsnException("Unable to query journal for [" + volumeName + "]", 0);
	}

	@Override
	protected int readUsnData(JnaNativeHandle hcj, long nextUsn, Memory lpOutBuffer, int outBufferSize) throws UsnException {
		ReadUsnJournalData readUsnJournalData = new ReadUsnJournalData();
		// With no bytes to wait for and no timeout, the call returns at once with what is present
		// instead of blocking for new records.
		readUsnJournalData.bytesToWaitFor = 0;
		readUsnJournalData.timeout = 0;
		readUsnJournalData.reasonMask = reasonMask;
		// Zero asks for records of every change, not just those written when a file handle closes.
		readUsnJournalData.returnOnlyOnClose = 0;
		readUsnJournalData.usnJournalId = usnJournalData.usnJournalId;
		readUsnJournalData.startUsn = nextUsn;
		
		int nInBufferSize = readUsnJournalData.size();

        IntByReference lpBytesReturned = new IntByReference(0); 
        boolean ok = Kernel32.INSTANCE.DeviceIoControl(hcj.handle, UsnConstants.FSCTL_READ_USN_JOURNAL,
                            				 readUsnJournalData, nInBufferSize,
		                            		 lpOutBuffer, outBufferSize,
                                              lpBytesReturned, null);
        if (!ok) {
            int lastError = Native.getLastError();
            if (lastError == 38) {
            	// sucessful error means that we hit the last record
            	return -1;
            }
            throw new UsnException("usn read failed", lastError);
        }
        
        // Number of bytes written into lpOutBuffer; the -1 above lies outside this range, so the
        // caller can tell the end of the journal from a batch.
        return lpBytesReturned.getValue();
	}
}
