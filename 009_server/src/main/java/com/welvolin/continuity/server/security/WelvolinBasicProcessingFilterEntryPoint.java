package com.welvolin.continuity.server.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.springframework.security.AuthenticationException;
import org.springframework.security.ui.basicauth.BasicProcessingFilterEntryPoint;

/**
 * The Basic challenge with the refusal's message as the reason of its status line ("401 Bad credentials", "401 User
 * '...' is not a registered user..."), where the agent's and the console's HttpInvoker clients read it: the container's
 * sendError answers its own reason and puts the message in an error page.
 */
public class WelvolinBasicProcessingFilterEntryPoint extends BasicProcessingFilterEntryPoint {

	@Override
	public void commence(ServletRequest request, ServletResponse response, AuthenticationException authException)
			throws IOException, ServletException {
		super.commence(request, new HttpServletResponseWrapper((HttpServletResponse) response) {
			@Override
			@SuppressWarnings("deprecation")
			public void sendError(int status, String message) {
				setStatus(status, message);
			}
		}, authException);
	}
}
