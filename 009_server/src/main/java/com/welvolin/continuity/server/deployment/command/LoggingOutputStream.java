package com.welvolin.continuity.server.deployment.command;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Writes what a process prints to a logger, a line at a time, at the given level.
 */
public class LoggingOutputStream extends OutputStream
{
	private final Logger logger;
	private final Level level;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LoggingOutputStream(Logger logger, Level level)
	{
		this.logger = logger;
		this.level = level;
	}

	public synchronized void write(int b)
	{
		if (b == '\n')
			flushLine();
		else if (b != '\r')
			line.write(b);
	}

	public synchronized void flush()
	{
		flushLine();
	}

	public void close()
	{
		flush();
	}

	private void flushLine()
	{
		if (line.size() > 0)
		{
			logger.log(level, line.toString());
			line.reset();
		}
	}
}
