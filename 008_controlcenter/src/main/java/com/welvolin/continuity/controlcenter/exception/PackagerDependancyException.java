/*
 * Exception for a packager dependency problem, a subtype of PackagerException, so handlers of that
 * base also receive it; constructors only forward message and cause.
 */
package com.welvolin.continuity.controlcenter.exception;

public class PackagerDependancyException extends PackagerException {
	
	private static final long serialVersionUID = 6596194482379753787L;

	public PackagerDependancyException() {
		super();
	}
	
	public PackagerDependancyException(String message, Throwable cause) {
		super(message,cause);
	}

	public PackagerDependancyException(String message) {
		super(message);
	}
	
	public PackagerDependancyException(Throwable cause) {
		super(cause);
	}
}
