package com.welvolin.continuity.server;

/**
 * A request failure answered with its own HTTP status code and message.
 */
public class WebException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public WebException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
