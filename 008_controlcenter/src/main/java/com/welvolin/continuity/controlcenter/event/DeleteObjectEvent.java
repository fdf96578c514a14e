/*
 * Lifecycle event that announces the deletion of an object, tagged with the fixed type string
 * deleteObjectEvent so that listeners can tell it apart.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.application.event.LifecycleApplicationEvent;

public class DeleteObjectEvent extends LifecycleApplicationEvent {

	private static final long serialVersionUID = -299806948327866820L;
	
	public static final String EVENT_TYPE = "deleteObjectEvent";

	public DeleteObjectEvent(Object object) {
		super(EVENT_TYPE, object);
	}
}
