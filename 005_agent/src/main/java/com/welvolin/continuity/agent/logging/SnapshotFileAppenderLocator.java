package com.welvolin.continuity.agent.logging;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Finds the SnapshotFileAppender that the process's log4j configuration attaches to the root logger.
 */
public class SnapshotFileAppenderLocator
{
	public static SnapshotFileAppender getSnapshotFileAppender()
	{
		Enumeration<?> appenders = Logger.getRootLogger().getAllAppenders();
		while (appenders.hasMoreElements())
		{
			Object appender = appenders.nextElement();
			if (appender instanceof SnapshotFileAppender)
				return (SnapshotFileAppender) appender;
		}
		throw new IllegalStateException("No " + SnapshotFileAppender.class.getSimpleName() + " on the root logger");
	}
}
