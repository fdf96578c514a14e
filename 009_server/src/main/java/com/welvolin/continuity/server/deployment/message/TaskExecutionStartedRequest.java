package com.welvolin.continuity.server.deployment.message;

/**
 * Notification that the installation started on a target, with the names and addresses of that computer.
 */
public class TaskExecutionStartedRequest extends Request
{
	private Context context;

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
}
