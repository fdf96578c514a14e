/*
 * Shows a NameListForm as a form-backed titled dialog page and records whether the dialog closed
 * through finish, which callers can check with isFinishedCalled.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class NameListDialog extends TitledPageApplicationDialog {
	private NameListForm form;
	private ActionCommand callingCommand;
	private boolean finishedCalled = false;

	public NameListDialog(NameListForm form, ActionCommand callingCommand) {
		super(new FormBackedDialogPage(form));
		this.form = form;
		this.callingCommand = callingCommand;
	}

	public boolean isFinishedCalled() {
		return finishedCalled;
	}

	protected void onCancel() {
		super.onCancel();
		// A cancel always clears the flag, even after an earlier finish.
		finishedCalled = false;
	}

	protected boolean onFinish() {
		// commit copies the edits into the NameListModel before returning true closes the dialog.
		form.commit();
		finishedCalled = true;
		NameListModel model = (NameListModel) form.getFormObject();
		return true;
	}

	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}
}
