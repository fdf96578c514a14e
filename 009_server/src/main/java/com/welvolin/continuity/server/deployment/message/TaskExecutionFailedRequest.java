package com.welvolin.continuity.server.deployment.message;

/**
 * Notification that the installation failed on a target: a status code and the reason.
 */
public class TaskExecutionFailedRequest extends Request
{
	private long status;
	private String reason;

	public long getStatus()
	{
		return status;
	}

	public void setStatus(long status)
	{
		this.status = status;
	}

	public String getReason()
	{
		return reason;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}
}
