/*
 * Lifecycle event for replacing one object with another: the new object becomes the lifecycle
 * object, and both objects are also kept in fields, read through getOldObject and getNewObject.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.application.event.LifecycleApplicationEvent;

public class ReplaceObjectEvent extends LifecycleApplicationEvent {

	private static final long serialVersionUID = -299806948327866820L;
	
	public static final String EVENT_TYPE = "replaceObjectEvent";
	
	private Object oldObject;
	private Object newObject;

	public ReplaceObjectEvent(Object oldObject, Object newObject) {
		super(EVENT_TYPE, newObject);
		this.oldObject = oldObject;
		this.newObject = newObject;
	}

	public Object getOldObject() {
		return oldObject;
	}
	
	public Object getNewObject() {
		return newObject;
	}
}
