package com.welvolin.continuity.server.deployment.util;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the pool's bounded queue is full, the submitter blocks until there is room; if it is interrupted while
 * waiting, it runs the task itself. A shut down pool rejects the task.
 */
public class BlockThenRunPolicy implements RejectedExecutionHandler
{
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor)
	{
		if (executor.isShutdown())
			throw new RejectedExecutionException("The executor has been shut down");
		try
		{
			executor.getQueue().put(task);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			task.run();
		}
	}
}
