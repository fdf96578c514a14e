/*
 * Checked exception that keeps only a code string and resolves its message from ExceptionCode each
 * time getMessage is called.
 */
package com.welvolin.continuity.server.brs.exceptions;

/**
 * Exception identified by an ExceptionCode name.
 * 
 */
public class CodedException extends Exception
	{
	private String code;
	
	public CodedException (String code)
		{
		this.code = code;
		}
	
	public CodedException (ExceptionCode helper)
		{
		this.code = helper.getCode();
		}
	
	public String getCode()
		{
		return this.code;
		}
	
	@Override
	public String getMessage()
		{		
		// Codes with no matching constant, null included, resolve to UNKNOWN and return its
		// message.
		ExceptionCode helper = ExceptionCode.getExceptionCode(code);		
		return helper.getMessage();
		}	
	}
