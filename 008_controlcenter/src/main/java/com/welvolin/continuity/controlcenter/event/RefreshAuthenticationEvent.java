/*
 * Authentication event whose getSource override narrows the return type to Authentication, so
 * callers need no cast to read it.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.security.AuthenticationEvent;
import org.springframework.security.Authentication;

public class RefreshAuthenticationEvent extends AuthenticationEvent {
	
	private static final long serialVersionUID = 1L;

	public RefreshAuthenticationEvent(Authentication source) {
		super(source);
	}

	@Override
	public Authentication getSource() {
		return (Authentication)super.getSource();
	}
}
