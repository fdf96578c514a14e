/*
 * Fixed set of license error codes, each with its user message. A code is the constant's name, and
 * lookups fall back to UNKNOWN.
 */
package com.welvolin.continuity.server.brs.exceptions;

public enum ExceptionCode
	{
	UNKNOWN (""),
	LICENSE_USED ("The license file has already been used."),
	LICENSE_SERVER_ID_NO_MATCH ("The license file's server ID does not match the server's ID."),
	LICENSE_ERROR_RETRIEVING_SERVER_ID ("An error occured while retrieving the server's ID."),
	LICENSE_LIMIT_REACHED ("The license limit for the specified unit type has been reached.");
	
	private String message;
	
	ExceptionCode(String message)
		{
		this.message = message;
		}
	
	public String getCode()
		{
		return name();
		}
	
	public String getMessage()
		{
		return this.message;
		}
	
	public static ExceptionCode getExceptionCode(String code)
		{
		// Case-sensitive linear scan: "LICENSE_USED" returns LICENSE_USED, while "license_used"
		// returns UNKNOWN.
		for (ExceptionCode helper : values())
			{
			if (helper.getCode().equals(code))
				{
				return helper;
				}
			}
		
		return UNKNOWN;
		}
	
	/**
	 * These overload Object.equals rather than override it, so they apply only when the argument's
	 * static type is String or ExceptionCode.
	 */
	public boolean equals(String code)
		{
		return (name().equals(code));
		}
		
	public boolean equals(ExceptionCode code)
		{
		return (name().equals(code.getCode()));
		}
	}
