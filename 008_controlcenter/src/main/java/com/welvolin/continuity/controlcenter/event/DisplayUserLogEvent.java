/*
 * Open-editor event for a UserLog: the constructor hands the log to OpenEditorEvent, and getResult
 * casts it back.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.user.log.UserLog;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayUserLogEvent extends OpenEditorEvent {
	
	private static final long serialVersionUID = -299806948327866820L;

	public DisplayUserLogEvent(UserLog userLog) {
		super(userLog);
	}

	public UserLog getResult() {
		return (UserLog)getObject();
	}
}
