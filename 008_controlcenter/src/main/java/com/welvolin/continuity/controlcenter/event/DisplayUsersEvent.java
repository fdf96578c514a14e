/*
 * Open-editor event for a UsersResult, the same payload type that RefreshUsersEvent carries;
 * getResult casts the stored object back to that type.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.user.UsersResult;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayUsersEvent extends OpenEditorEvent {
	
	private static final long serialVersionUID = -299806948327866820L;

	public DisplayUsersEvent(UsersResult result) {
		super(result);
	}

	public UsersResult getResult() {
		return (UsersResult)getObject();
	}
}
