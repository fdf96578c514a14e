/*
 * Shows a UserKeyForm in a titled dialog whose only button is a close command acting as cancel.
 * Finishing returns true with no further work, and cancelling clears the finished flag.
 */
package com.welvolin.continuity.controlcenter.view.key;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class UserKeyDialog extends TitledPageApplicationDialog {

	private ActionCommand callingCommand;

	private boolean finishedCalled = false;

	public UserKeyDialog(UserKeyForm form, ActionCommand callingCommand) {
		super(new FormBackedDialogPage(form));
		this.callingCommand = callingCommand;
	}

	public boolean isFinishedCalled() {
		return finishedCalled;
	}

	@Override
	protected void onCancel() {
		super.onCancel();
		finishedCalled = false;
	}

	@Override
	protected String getCancelCommandId() {
		return "closeCommand";
	}

	@Override
	protected Object[] getCommandGroupMembers() {
		// The button group holds only the cancel command, so the dialog offers closing alone.
		return new AbstractCommand[] {getCancelCommand()};
	}

	@Override
	protected boolean onFinish() {
		return true;
	}

	@Override
	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}

}
