/*
 * Open-editor event for a UserDetailLog, which getResult returns by casting the object that
 * OpenEditorEvent stores from the constructor argument.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.user.log.UserDetailLog;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayUserDetailLogEvent extends OpenEditorEvent {
	
	private static final long serialVersionUID = -299806948327866820L;

	public DisplayUserDetailLogEvent(UserDetailLog userDetailLog) {
		super(userDetailLog);
	}

	public UserDetailLog getResult() {
		return (UserDetailLog)getObject();
	}
}
