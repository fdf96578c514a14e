package com.welvolin.continuity.server.brs.io;

import com.welvolin.continuity.server.brs.exceptions.stdexceptions.QuotaManagerException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.user.support.account.AccountManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class for output streams that enforces storage space quota restrictions.
 */
public class QuotaOutputStream extends OutputStream {
	private static final long BLOCKSIZE = 1024 * 1024; // 1MB
	/**
	 * Bytes reserved from the account but not yet written; this carries over between writes.
	 */
	private long reserved = 0;
	private OutputStream stream;
	private long ticket;
	private AccountManager accountManager;
	
	/**
	 * Creates a new output stream that enforces quota restrictions. Output
	 * stream must not be null.
	 */
	public QuotaOutputStream(OutputStream stream, long ticket, AccountManager accountManager) {
		if (stream == null) throw new IllegalArgumentException("Invalid output stream for quota management");
		this.stream = stream;
		this.ticket = ticket;
		this.accountManager = accountManager;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	public void write(int b) throws IOException, QuotaSpaceException, DiskSpaceException {
		// Space is reserved before writing, and reserved drops only after the write succeeds, so a
		// failed write keeps its reservation.
		reserve(1);
		stream.write(b);
		reserved--;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[])
	 */
	public void write(byte[] buffer) throws IOException, QuotaSpaceException, DiskSpaceException {
		reserve(buffer.length);
		stream.write(buffer);
		reserved -= buffer.length;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	public void write(byte[] buffer, int offset, int length) throws IOException, QuotaSpaceException, DiskSpaceException {
		reserve(length);
		stream.write(buffer, offset, length);
		reserved -= length;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.io.OutputStream#flush()
	 */
	public void flush() throws IOException {
		stream.flush();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException {
		stream.close();
	}
	
	/**
	 * Reserve quota space in blocks of 1MB.
	 */
	private void reserve(long bytes) throws IOException, QuotaSpaceException, DiskSpaceException {
		// Asks for whole 1MB blocks until enough is held. With 0 reserved, a 2.5MB write takes
		// three calls and leaves 0.5MB reserved after it.
		try {
	    	while (reserved < bytes) reserved += accountManager.reserve(ticket, BLOCKSIZE);
		}
		catch(QuotaManagerException x) {
			// Only the message is kept, so quota failures reach callers as a plain IOException.
			throw new IOException(x.getMessage());
		}
	}
}
