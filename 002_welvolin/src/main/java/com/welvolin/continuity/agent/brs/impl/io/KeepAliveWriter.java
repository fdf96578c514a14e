/*
 * Extends the Fast Infoset StAX serializer with a daemon timer that adds keep-alive elements to
 * the output when the caller has written nothing for a while. Starting the document records a
 * timestamp and schedules the KeepAlive task. Each element or octet write refreshes that timestamp
 * under a one-permit semaphore, and once the idle time passes the timeout the task writes a
 * keep-alive element of padding bytes and flushes. writeEndDocument or cleanup cancels the timer.
 * Start delay and interval take effect only if set before the document starts.
 */
package com.welvolin.continuity.agent.brs.impl.io;

import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.stream.XMLStreamException;

/**
 * extension of the fast info set StAXDocumentSerializer.  this class utilizes XMLStreamWriter
 * to send keep-alive key sequences to the server so as to avoid socket timeouts on large logical
 * files that take time to write.
 */
public class KeepAliveWriter extends StAXDocumentSerializer
	{
	// =================================================================================================================
	//	MEMBERS
	private static final long START = 5000L;
	/**
	 * Defaults in milliseconds: first check 5 s after the document starts, then one check per
	 * second, with a keep-alive sent after 5 s of idle output; PADDING is 1024 zero bytes.
	 */
	private static final long INTERVAL = 1000L;
	private static final long TIMEOUT = 5000L;
	private static final byte PADDING[] = new byte[1024];

	// limits
	private static final long MINIMUM_DELAY = 500L;
	/**
	 * Bounds used by the setters below; a value outside its range is ignored and the current
	 * setting is kept.
	 */
	private static final long MAXIMUM_DELAY = 300000L;
	private static final long MINIMUM_INTERVAL = 100L;
	private static final long MAXIMUM_INTERVAL = 60000L;
	private static final long MINIMUM_TIMEOUT = 1000L;
	private static final long MAXIMUM_TIMEOUT = 300000L;
	/**
	 * A size of 0 is allowed and gives a keep-alive element with no octets.
	 */
	private static final int MINIMUM_PACKETSIZE = 0;
	private static final int MAXIMUM_PACKETSIZE = 32768;

	// fields
	private Timer timer = new Timer(true);
	/**
	 * The timer runs as a daemon thread; refresh is the only task it runs, and mutex keeps the
	 * timer's writes apart from the caller's.
	 */
	private KeepAlive refresh = new KeepAlive();
	private Semaphore mutex = new Semaphore(1);
	private long start = START;
	private long interval = INTERVAL;
	private long timeout = TIMEOUT;
	private byte package_[] = PADDING;
	/**
	 * Set by writeEndDocument so that a keep-alive still pending writes nothing after the document
	 * closes.
	 */
	private boolean ended = false;


	// =================================================================================================================
	//	INNER CLASS
	private class KeepAlive extends TimerTask
		{
		/**
		 * Time of the last write; it is atomic because the caller's thread sets it while the timer
		 * thread reads it.
		 */
		private AtomicLong mark = new AtomicLong(System.currentTimeMillis());

		public void run()
			{
			try
				{
				long delta = System.currentTimeMillis() - mark.get();
				// With the defaults, a caller idle since the document started gets its first
				// keep-alive at the check at 6000 ms, the first check where delta exceeds 5000.
				if (delta> timeout) keepalive();
				}
			catch (Exception x)
				{
				// Any failure stops the timer, so no further keep-alives are attempted.
				timer.cancel();
				}
			}
		}


	// =================================================================================================================
	//	CONSTRUCTOR
	public KeepAliveWriter(OutputStream  s)
		{
		super(s);
		}


	// =================================================================================================================
	//	PROPERTIES
	public void setStartDelay(long delay)
		{
		if (delay < MINIMUM_DELAY || delay > MAXIMUM_DELAY)
			return;
		start = delay;
		}

	public void setTimerInterval(long interval)
		{
		if (interval < MINIMUM_INTERVAL || interval > MAXIMUM_INTERVAL)
			return;
		this.interval = interval;
		}

	public void setKeepAliveTimeout(long timeout)
		{
		if (timeout < MINIMUM_TIMEOUT || timeout > MAXIMUM_TIMEOUT)
			return;
		this.timeout = timeout;
		}

	public void setKeepAlivePacketSize(int size)
		{
		if (size < MINIMUM_PACKETSIZE || size > MAXIMUM_PACKETSIZE)
			return;
		// A new zero-filled array of that size replaces the shared padding.
		package_ = new byte[size];
		}


	// =================================================================================================================
	//	METHODS
	@Override public void writeStartDocument() throws XMLStreamException
		{
		super.writeStartDocument();
		refresh.mark.set(System.currentTimeMillis());
		// A Timer task can be scheduled only once, so a second writeStartDocument on the same
		// writer fails with IllegalStateException.
		timer.schedule(refresh, start, interval);
		}

	@Override public void writeStartDocument(String encoding, String version) throws XMLStreamException
		{
		super.writeStartDocument(encoding, version);
		refresh.mark.set(System.currentTimeMillis());
		timer.schedule(refresh, start, interval);
		}

	@Override public synchronized void writeEndDocument() throws XMLStreamException
		{
		// Cancelled before the document is closed so no keep-alive follows the end; the lock waits
		// out a keep-alive already running.
		timer.cancel();
		ended = true;
		super.writeEndDocument();
		}

	@Override public void writeStartElement(String localName) throws XMLStreamException
		{
		// acquire semaphore so that the timer can not write simultaneity.
		try
			{
			// Holding the permit keeps a keep-alive element from being written in the middle of
			// this element; refreshing mark restarts the idle count.
			mutex.acquire();
			}
		catch (InterruptedException x)
			{
			// should NEVER happen in normal operations.
			Thread.currentThread().interrupt();
			throw new XMLStreamException(x);
			}
		try
			{
			refresh.mark.set(System.currentTimeMillis());
			super.writeStartElement(localName);
			}
		finally {mutex.release();}
		}

	@Override public void writeEndElement() throws XMLStreamException
		{
		// same as above
		try
			{
			mutex.acquire();
			}
		catch (InterruptedException x)
			{
			// should NEVER happen in normal operations.
			Thread.currentThread().interrupt();
			throw new XMLStreamException(x);
			}
		try
			{
			refresh.mark.set(System.currentTimeMillis());
			super.writeEndElement();
			}
		finally {mutex.release();}
		}

	@Override public synchronized void writeOctets(byte[] data, int start, int length) throws XMLStreamException
		{
		// same as above
		try
			{
			mutex.acquire();
			}
		catch (InterruptedException x)
			{
			// should NEVER happen in normal operations.
			Thread.currentThread().interrupt();
			throw new XMLStreamException(x);
			}
		try
			{
			refresh.mark.set(System.currentTimeMillis());
			super.writeOctets(data, start, length);
			}
		finally {mutex.release();}
		}

	@Override public void flush() throws XMLStreamException
		{
		try
			{
			// Octets held in the inherited serializer buffer are written to the underlying stream
			// before it is flushed, so keep-alive bytes leave at once instead of waiting for the
			// buffer to fill.
			if (_octetBufferIndex > 0)
				{
				_s.write(_octetBuffer, 0, _octetBufferIndex);
				_octetBufferIndex = 0;
				}
			_s.flush();
			}
		catch (IOException x)
			{
			throw new XMLStreamException(x);
			}
		}

	private synchronized void keepalive()
		{
		// This method and writeEndDocument are both synchronized, so a keep-alive either finishes
		// before the document end is written or sees ended and writes nothing.
		if (ended) return;
		try
			{
			mutex.acquire();
			refresh.mark.set(System.currentTimeMillis());
			// Calls the superclass methods directly because this thread already holds the one
			// permit, and the overridden methods would block trying to take it again.
			super.writeStartElement("keep-alive");
			super.writeOctets(package_, 0, package_.length);
			super.writeEndElement();
			flush();
			}
		catch (Exception x)
			{
			// should NEVER happen in normal operations.
			}
		finally {mutex.release();}
		}

	public void cleanup()
		{
		// Only cancels the timer; it neither ends the document nor closes the stream, and calling
		// it after writeEndDocument has already cancelled the timer is harmless.
		timer.cancel();
		}
	}
