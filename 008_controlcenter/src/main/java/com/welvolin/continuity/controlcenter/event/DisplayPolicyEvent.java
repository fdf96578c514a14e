/*
 * Open-editor event for one policy: the PolicyResult passed in becomes the event object, and
 * getResult casts it back.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.policy.PolicyResult;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayPolicyEvent extends OpenEditorEvent {

	private static final long serialVersionUID = 165244811137034466L;

	public DisplayPolicyEvent(PolicyResult result) {
		super(result);
	}
	
	public PolicyResult getResult() {
		return (PolicyResult)getObject();
	}
}
