/*
 * Lifecycle event that carries an Exception under the type string exceptionEvent; getException
 * returns it by casting the lifecycle object.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.application.event.LifecycleApplicationEvent;

public class ExceptionEvent extends LifecycleApplicationEvent {

	private static final long serialVersionUID = -299806948327866820L;
	
	public static final String EVENT_TYPE = "exceptionEvent";

	public ExceptionEvent(Exception exception) {
		super(EVENT_TYPE, exception);
	}
	
	public Exception getException() {
		return (Exception)getObject();
	}
}
