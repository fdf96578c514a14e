/*
 * Request carrying a finished task's exit code, status and reason.
 */
package com.welvolin.continuity.server.deployment.message;

public class TaskExecutionFinishedRequest extends Request
{
    private long exitCode;
    private String reason;
    private int status;

    public long getExitCode()
    {
        return exitCode;
    }

    public void setExitCode(long exitCode)
    {
        this.exitCode = exitCode;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    
    /**
     * Second setter for the same exitCode field under an underscored property name, so either
     * spelling fills it.
     */
    public void setExit_code(long exit_code)
    {
    	this.exitCode = exit_code;
    }


	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
