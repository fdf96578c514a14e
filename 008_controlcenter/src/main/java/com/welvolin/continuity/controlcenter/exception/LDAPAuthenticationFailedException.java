/*
 * Checked exception for failed LDAP authentication; extending Exception, it must be declared by
 * throwers and caught or rethrown by callers.
 */
package com.welvolin.continuity.controlcenter.exception;

public class LDAPAuthenticationFailedException extends Exception {

	public LDAPAuthenticationFailedException() {
		super();
		
	}

	public LDAPAuthenticationFailedException(String message) {
		super(message);
		
	}

	public LDAPAuthenticationFailedException(String message, Throwable cause) {
		super(message, cause);
		
	}

	public LDAPAuthenticationFailedException(Throwable cause) {
		super(cause);
	}
}
