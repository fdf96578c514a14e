package com.welvolin.continuity.server.deployment.task;

/**
 * Thrown when the installation package of a deployment task cannot be found.
 */
public class PackageNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PackageNotFoundException(String message)
	{
		super(message);
	}
}
