package com.welvolin.continuity.server.deployment.message;

/**
 * The answer to a control request: the delay in milliseconds before the target retries, -1 when it must give up.
 */
public class TaskExecutionControlResponse extends Response
{
	private long delay;

	public long getDelay()
	{
		return delay;
	}

	public void setDelay(long delay)
	{
		this.delay = delay;
	}
}
