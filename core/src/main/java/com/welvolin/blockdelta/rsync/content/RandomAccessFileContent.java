package com.welvolin.blockdelta.rsync.content;

import com.welvolin.blockdelta.rsync.RsyncRuntimeException;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Read-only {@link RandomAccessContent} implementation backed by a {@link RandomAccessFile}.
 * 
 */
public class RandomAccessFileContent implements RandomAccessContent {

	/**
	 * Read-only property.
	 */
	public static final String READ_ONLY = "r";

	/**
	 * Indicates that this instance has been closed.
	 */
	private boolean closed;

	/**
	 * The underlying data source for this instance.
	 */
	private final RandomAccessFile data;

	/**
	 * Create a read-only {@link RandomAccessContent} implementation backed by the specified {@link File}.
	 * 
	 * @param source
	 *            The source file.
	 * @throws FileNotFoundException
	 *             If the <code>source</code> could not be opened for reading.
	 */
	public RandomAccessFileContent(File source) throws FileNotFoundException {
		// "r" opens read-only. The file must already exist, otherwise FileNotFoundException is
		// thrown.
		this(new RandomAccessFile(source, READ_ONLY));
	}

	/**
	 * Create a read-only {@link RandomAccessContent} backed by the specified {@link RandomAccessFile}.
	 * 
	 * @param source
	 *            The source {@link RandomAccessFile}.
	 */
	public RandomAccessFileContent(RandomAccessFile source) {
		data = source;
	}

	@Override
	protected void finalize() {
		try {
			// Releases the file handle if the content was never closed explicitly. A failure is
			// rethrown unchecked because finalize declares no IOException.
			this.close();
		}
		catch (IOException e) {
			throw new RsyncRuntimeException("Error while closing from finalizer", e);
		}
	}

	@Override
	public void close() throws IOException {
		// The guard makes repeated calls, for example an explicit close followed by the finalizer,
		// close the file only once.
		if (!this.closed) {
			if (this.data != null) {
				this.data.close();
				this.closed = true;
			}
		}
	}

	@Override
	public long get(byte[] block, int offset, int length) throws IOException {
		long pos = -1;
		try {
			// Taken before the read so the return value is where the block started.
			pos = this.data.getFilePointer();
			this.data.readFully(block, offset, length);
		}
		catch (EOFException e) {
			// A file too short to fill the block yields -1 instead of an exception.
			pos = -1;
		}
		return pos;
	}

	@Override
	public long position() {
		try {
			return this.data.getFilePointer();
		}
		catch (IOException e) {
			return -1;
		}
	}

	@Override
	public long position(long position) {
		try {
			long pos = this.data.getFilePointer();
			this.data.seek(position);
			return pos;
		}
		catch (IOException e) {
			return -1;
		}
	}

	@Override
	public long remaining() {
		long pos = this.position();
		long size = this.length();
		// If either the position or the length cannot be read, the result is -1, so hasRemaining()
		// is false.
		if (size >= 0 && pos >= 0) {
			return size - pos;
		}
		else {
			return -1;
		}
	}

	@Override
	public long length() {
		try {
			return this.data.length();
		}
		catch (IOException e) {
			return -1;
		}
	}

	@Override
	public boolean hasRemaining() {
		return this.remaining() > 0;
	}

}
