/*
 * Shows the agent update form in a titled dialog that cannot be resized, and its only button is a
 * close command. The page wraps an AgentUpdateForm that is given this dialog. Finishing does
 * nothing and always returns true, because the upload is started from the form's own command.
 */
package com.welvolin.continuity.controlcenter.view.agentupdate;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import org.springframework.richclient.dialog.DialogPage;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class AgentUpdateDialog extends TitledPageApplicationDialog {
	
	public AgentUpdateDialog(AgentUpdateModel model) {
		super();
		DialogPage page = new FormBackedDialogPage(new AgentUpdateForm(model, this));
		setDialogPage(page);
		setTitle(ViewUtil.getMessage("agentUpdate.title"));
		setResizable(false);
	}
	
	@Override
	protected Object[] getCommandGroupMembers() {
		return new Object[] { getCancelCommand() };
	}
	
	@Override
	protected String getCancelCommandId() {
		return "agentUpdate.closeCommand";
	}
	
	@Override
	protected boolean onFinish() {
		return true;
	}
	
}
