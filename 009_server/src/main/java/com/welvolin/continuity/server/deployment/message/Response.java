package com.welvolin.continuity.server.deployment.message;

/**
 * The JSON answer to a deployment notification: HTTP status code and status line.
 */
public class Response
{
	private int statusCode;
	private String statusLine;

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getStatusLine()
	{
		return statusLine;
	}

	public void setStatusLine(String statusLine)
	{
		this.statusLine = statusLine;
	}
}
