package com.welvolin.continuity.server.brs;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered stream that tells a callback each time it has flushed, so that a long download keeps its user
 * marked active.
 */
public class MonitoredBufferedOutputStream extends BufferedOutputStream
{
	/**
	 * Told after each flush of the stream.
	 */
	public interface FlushCallback
	{
		void flushed();
	}

	private final FlushCallback callback;

	public MonitoredBufferedOutputStream(OutputStream out, FlushCallback callback)
	{
		super(out);
		this.callback = callback;
	}

	public synchronized void flush() throws IOException
	{
		super.flush();
		callback.flushed();
	}
}
