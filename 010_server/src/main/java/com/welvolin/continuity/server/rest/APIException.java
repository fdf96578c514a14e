package com.welvolin.continuity.server.rest;

/**
 * A REST request that cannot be carried out: bad input, an unknown object or a call the server's mode does
 * not allow. The message tells the client why.
 */
public class APIException extends Exception
{
	private static final long serialVersionUID = 1L;

	public APIException(String message)
	{
		super(message);
	}

	public APIException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
