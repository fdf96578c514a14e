/*
 * Lifecycle event that announces a newly created object; ControlCenterWorkspaceListener passes
 * that object to every open UsersEditor.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.application.event.LifecycleApplicationEvent;

public class NewObjectEvent extends LifecycleApplicationEvent {

	private static final long serialVersionUID = -299806948327866820L;
	
	public static final String EVENT_TYPE = "newObjectEvent";

	public NewObjectEvent(Object object) {
		super(EVENT_TYPE, object);
	}
}
