package com.welvolin.continuity.server.util;

import com.welvolin.continuity.server.WebException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.anonymous.AnonymousAuthenticationToken;

/**
 * Checks of the secured servlets. A request passes the API key check when its X-API-Key header holds the
 * server's API key; it counts as signed when the security filter chain has authenticated its user (HTTP
 * Basic or Digest, the way the agent and the console call the server), not as the anonymous user.
 */
public final class ServletSecurityUtils
{
	public static final String API_KEY_HEADER = "X-API-Key";

	private ServletSecurityUtils()
	{
	}

	public static void validateAPIKey(HttpServletRequest request, String apiKey)
	{
		String given = request.getHeader(API_KEY_HEADER);
		if (apiKey == null || apiKey.length() == 0 || !apiKey.equals(given))
			throw new WebException(HttpServletResponse.SC_UNAUTHORIZED, "Invalid API key");
	}

	public static void validateUrlSigned(HttpServletRequest request)
	{
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication == null || !authentication.isAuthenticated() || authentication instanceof AnonymousAuthenticationToken)
			throw new WebException(HttpServletResponse.SC_UNAUTHORIZED, "Request is not signed");
	}
}
