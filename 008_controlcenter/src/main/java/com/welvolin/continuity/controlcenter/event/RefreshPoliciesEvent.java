/*
 * Open-editor event that holds a PoliciesRefreshResult, which getResult casts back. Unlike
 * DisplayPoliciesEvent, it has no branch in ControlCenterWorkspaceListener.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.policy.PoliciesRefreshResult;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class RefreshPoliciesEvent extends OpenEditorEvent {

	private static final long serialVersionUID = 4390183686168708178L;

	public RefreshPoliciesEvent(PoliciesRefreshResult result) {
		super(result);
	}
	
	public PoliciesRefreshResult getResult() {
		return (PoliciesRefreshResult)getObject();
	}
}
