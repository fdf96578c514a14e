package com.welvolin.continuity.server.deployment.message;

/**
 * A JSON notification a deployment target posts to /task/notification: the token is the id of its deployment activity.
 */
public class Request
{
	private String token;

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}
}
