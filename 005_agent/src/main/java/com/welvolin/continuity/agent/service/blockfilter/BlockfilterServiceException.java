/*
 * Checked exception declared by BlockfilterService mark and getBitmaps. Its four constructors pass
 * the message and cause straight to Exception.
 */
package com.welvolin.continuity.agent.service.blockfilter;

public class BlockfilterServiceException extends Exception
{
	private static final long serialVersionUID = 4256628529962962754L;

	public BlockfilterServiceException()
	{
		super();

	}

	public BlockfilterServiceException(String message)
	{
		super(message);
	}

	public BlockfilterServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public BlockfilterServiceException(Throwable cause)
	{
		super(cause);
	}
}
