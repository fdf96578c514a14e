package com.welvolin.continuity.server.deployment.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shuts executor services down and waits for their threads to end.
 */
public final class ShutdownUtil
{
	private ShutdownUtil()
	{
	}

	/**
	 * Lets the submitted tasks finish, then returns.
	 */
	public static void shutdown(ExecutorService executorService)
	{
		if (executorService == null)
			return;
		executorService.shutdown();
		awaitTermination(executorService);
	}

	/**
	 * Interrupts the running tasks, drops the queued ones, and waits for the threads to end.
	 */
	public static void shutdownNow(ExecutorService executorService)
	{
		if (executorService == null)
			return;
		executorService.shutdownNow();
		awaitTermination(executorService);
	}

	private static void awaitTermination(final ExecutorService executorService)
	{
		while (!executorService.isTerminated())
		{
			Boolean terminated = ThreadUtil.resetInterruptFlagWhen(new Interruptible<Boolean>()
			{
				public Boolean call() throws InterruptedException
				{
					return executorService.awaitTermination(1, TimeUnit.SECONDS);
				}
			});
			if (terminated == null)
				return;
		}
	}
}
