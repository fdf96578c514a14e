/*
 * Unchecked exception for desktop mail failures; its four constructors hand message and cause
 * straight to RuntimeException.
 */
package com.welvolin.continuity.controlcenter.exception;

public class DesktopMailException extends RuntimeException
{
	public DesktopMailException()
	{
		super();
	}

	
	public DesktopMailException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public DesktopMailException(String message)
	{
		super(message);
	}

	public DesktopMailException(Throwable cause)
	{
		super(cause);
	}
}
