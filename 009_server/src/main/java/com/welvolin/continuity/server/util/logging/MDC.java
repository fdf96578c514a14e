package com.welvolin.continuity.server.util.logging;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Puts the name of the user of the current request into the log4j mapped diagnostic context (key "username",
 * shown by a %X{username} pattern) and takes it out again.
 */
public final class MDC
{
	public static final String USERNAME = "username";

	private MDC()
	{
	}

	public static void username()
	{
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.getName() != null)
			org.apache.log4j.MDC.put(USERNAME, authentication.getName());
	}

	public static void clear()
	{
		org.apache.log4j.MDC.remove(USERNAME);
	}
}
