package com.welvolin.continuity.controlcenter.offlinebackup;

/**
 * This <code>Exception</code> class indicates that an error happened while
 * accessing a regional server.
 */
public class RegionalServerAccessException extends RuntimeException {

	/**
	 * Unchecked, so methods that throw it need not declare it.
	 */
	public RegionalServerAccessException(){
		super();
	}

	public RegionalServerAccessException(String message){
		super(message);
	}
	
	public RegionalServerAccessException(String message, Throwable cause){
		super(message, cause);
	}
	
	public RegionalServerAccessException(Throwable cause){
		super(cause);
	}
}
