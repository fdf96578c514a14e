/*
 * Exception for failures launching Excel, a narrower kind of LaunchException; catching
 * LaunchException also catches it, and each constructor forwards its arguments.
 */
package com.welvolin.continuity.controlcenter.exception;

public class LaunchExcelException extends LaunchException {
	
	private static final long serialVersionUID = 6513029699780098818L;

	public LaunchExcelException() {
		super();
	}
	
	public LaunchExcelException(String message, Throwable cause) {
		super(message,cause);
	}

	public LaunchExcelException(String message) {
		super(message);
	}
	
	public LaunchExcelException(Throwable cause) {
		super(cause);
	}
}
