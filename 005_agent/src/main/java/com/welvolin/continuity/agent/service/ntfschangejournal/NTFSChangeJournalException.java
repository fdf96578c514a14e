/*
 * Checked exception declared by every NTFSChangeJournalService method. Its four constructors pass
 * the message and cause straight to Exception.
 */
package com.welvolin.continuity.agent.service.ntfschangejournal;

public class NTFSChangeJournalException extends Exception 
{		
	private static final long serialVersionUID = 1L;

	public NTFSChangeJournalException()
	{
		super();
	}
	
	public NTFSChangeJournalException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public NTFSChangeJournalException(String message)
	{
		super(message);
	}

	public NTFSChangeJournalException(Throwable cause)
	{
		super(cause);
	}
}
