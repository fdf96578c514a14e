/*
 * Named system exception whose four constructors pass message and cause unchanged to
 * SystemException. The class adds no state or behaviour of its own.
 */
package com.welvolin.continuity.server.brs.exceptions.rtexceptions;

import com.welvolin.continuity.server.brs.exceptions.SystemException;

public final class CLASS_LOAD extends SystemException
	{	
	private static final long serialVersionUID = 3258408435032078390L;
	
	// Default constructor.
	public CLASS_LOAD()
		{
		}
	
	// Constructor.
	public CLASS_LOAD(String message)
		{
		super(message);
		}
	
	// Constructor.
	public CLASS_LOAD(String message, Throwable cause)
		{
		super(message, cause);
		}
	
	// Constructor.
	public CLASS_LOAD(Throwable cause)
		{
		super(cause);
		}
	}
