/*
 * Lifecycle event tagged lifecycleEvent.refreshEditor that carries a UsersResult, the same payload
 * for which DisplayUsersEvent opens an editor; getResult casts it back.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.user.UsersResult;

import org.springframework.richclient.application.event.LifecycleApplicationEvent;

public class RefreshUsersEvent extends LifecycleApplicationEvent {

	private static final long serialVersionUID = -299806948327866820L;
	
	private static final String EVENT_TYPE = "lifecycleEvent.refreshEditor";

	public RefreshUsersEvent(UsersResult result) {
		super(EVENT_TYPE, result);
	}

	public UsersResult getResult() {
		return (UsersResult)getObject();
	}
}
