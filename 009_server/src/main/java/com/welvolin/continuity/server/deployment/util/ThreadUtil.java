package com.welvolin.continuity.server.deployment.util;

/**
 * Runs a blocking call for a caller that cannot throw InterruptedException: when the call is interrupted,
 * the thread's interrupt flag is set again and null is returned.
 */
public final class ThreadUtil
{
	private ThreadUtil()
	{
	}

	public static <T> T resetInterruptFlagWhen(Interruptible<T> interruptible)
	{
		try
		{
			return interruptible.call();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return null;
		}
	}
}
