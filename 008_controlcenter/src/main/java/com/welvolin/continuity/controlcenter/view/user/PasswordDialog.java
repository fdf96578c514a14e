/*
 * Shows a PasswordForm in a titled dialog page. finishPressed is cleared on every showDialog and
 * set only after onFinish has committed the form, so callers check isFinishPressed before calling
 * getPassword.
 */
package com.welvolin.continuity.controlcenter.view.user;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

/**
 * A dialog that asks for a password.
 */
public class PasswordDialog extends TitledPageApplicationDialog {
	
	private boolean finishPressed = false;
	private PasswordForm form;
	
	public PasswordDialog(ActionCommand callingCommand) {
		this(callingCommand, PasswordForm.ID, "password");
	}
	
	public PasswordDialog(ActionCommand callingCommand, String passwordFieldId) {
		this(callingCommand, PasswordForm.ID, passwordFieldId);
	}
	
	public PasswordDialog(ActionCommand callingCommand, String passwordFormId, String passwordFieldId) {
		form = new PasswordForm(passwordFormId, passwordFieldId);
		setDialogPage(new FormBackedDialogPage(form));
		setCallingCommand(callingCommand);
	}

	@Override
	public void showDialog() {
		finishPressed = false;
		super.showDialog();
	}
	
	@Override
	protected boolean onFinish() {
		// The commit copies the form's values into the PasswordModel before getPassword reads
		// them.
		form.commit();
		finishPressed = true;
		return true;
	}
	
	public boolean isFinishPressed() {
		return finishPressed;
	}
	
	
	/**
	 * Reads the password from the form's PasswordModel; this is only meaningful after a finish.
	 */
	public String getPassword() {
		PasswordModel model = (PasswordModel)form.getFormObject();
		return model.getPassword();
	}
	
}
