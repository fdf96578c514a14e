/*
 * Unchecked exception for failed policy imports, carrying only a message.
 */
package com.welvolin.continuity.controlcenter.exception;

public class ImportPoliciesException extends RuntimeException 
{
	public ImportPoliciesException(String msg)
	{
		super(msg);
	}
}
