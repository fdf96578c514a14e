package com.welvolin.continuity.server.deployment.message;

/**
 * A target asks when it may download the package: the command it wants to run.
 */
public class TaskExecutionControlRequest extends Request
{
	private String command;

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}
}
