/*
 * Unchecked exception type whose constructors only pass an optional message and cause to
 * RuntimeException, so callers need not declare or catch it.
 */
package com.welvolin.continuity.controlcenter.component;

@SuppressWarnings("serial")
public class QuotaBinderNotANumberException extends RuntimeException {
	public QuotaBinderNotANumberException(){
		super();
	}
	public QuotaBinderNotANumberException(String message, Throwable cause){
		super(message, cause);
	}
	public QuotaBinderNotANumberException(String message){
		super(message);
	}
	public QuotaBinderNotANumberException(Throwable cause){
		super(cause);
	}
}
