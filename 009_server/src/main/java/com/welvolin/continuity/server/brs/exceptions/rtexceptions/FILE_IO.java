/*
 * Final SystemException subtype with the four usual constructor forms, each passing its message
 * and cause unchanged to the superclass. It holds no state.
 */
package com.welvolin.continuity.server.brs.exceptions.rtexceptions;

import com.welvolin.continuity.server.brs.exceptions.SystemException;

public final class FILE_IO extends SystemException
	{	
	private static final long serialVersionUID = 3618704118865342514L;
	
	// Default constructor.
	public FILE_IO()
		{
		}
	
	public FILE_IO(String message, Throwable cause)
		{
		super(message, cause);
		}
	
	public FILE_IO(String message)
		{
		super(message);
		}
	
	public FILE_IO(Throwable cause)
		{
		super(cause);
		}
	}
