/*
 * Modal dialog asking for one masked value, with a PasswordModel as its form object and a
 * 25-column JPasswordField bound to the model's password property; callers read the entered text
 * back through getPassword.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.dialog.InputApplicationDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import javax.swing.JPasswordField;

public class PasswordInputDialog extends InputApplicationDialog {

	public PasswordInputDialog() {
		super(new PasswordModel(), PasswordModel.FLD_PASSWORD, new JPasswordField(25));
		setModal(true);
		setTitle(ViewUtil.getMessage("viewUserKeyForm.title")); 
		setInputLabelMessage("viewUserKeyForm.masterKey"); 
	}

	public String getPassword() {
		PasswordModel model = (PasswordModel) getFormModel().getFormObject();
		return model.getPassword();
	}
	
}
