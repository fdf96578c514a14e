/*
 * Open-editor event that holds a PoliciesResult, read back through getResult.
 * ControlCenterWorkspaceListener also forwards it to every open DashboardEditor through
 * onDisplayPolicies.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.view.policy.PoliciesResult;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayPoliciesEvent extends OpenEditorEvent {

	private static final long serialVersionUID = 4390183686168708178L;

	public DisplayPoliciesEvent(PoliciesResult result) {
		super(result);
	}
	
	public PoliciesResult getResult() {
		return (PoliciesResult)getObject();
	}
}
