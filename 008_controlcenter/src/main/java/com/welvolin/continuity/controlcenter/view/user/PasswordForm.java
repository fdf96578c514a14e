/*
 * Builds a single-row form holding one password field bound to the password property of a new
 * PasswordModel. passwordFieldId is used only for the field's label. createFormModel gives a form
 * model whose edits reach the model on commit, which PasswordDialog performs on finish. The panel
 * is built on the first createFormControl call and cached afterwards.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class PasswordForm extends AbstractControlCenterForm {
	
	public static final String ID = "passwordForm";
	
	private JPanel contentPane;
	private String passwordFieldId;
	
	public PasswordForm() {
		this(ID, "password");
	}
	
	public PasswordForm(String passwordFieldId) {
		this(ID, passwordFieldId);
	}
	
	public PasswordForm(String passwordFormId, String passwordFieldId) {
		super(FormModelHelper.createFormModel(new PasswordModel()), passwordFormId);
		this.passwordFieldId = passwordFieldId;
	}
	
	@Override
	protected JComponent createFormControl() {
		if (contentPane == null) {
			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout("pref, 4dlu, pref:grow", "pref");
			
			JPasswordField passwordField = new JPasswordField(25);
			SwingBindingFactory bf = (SwingBindingFactory)getBindingFactory();
			// Binding through the form's factory keeps the field's value in the form model's
			// password property.
			bf.bindControl(passwordField, "password");
			
			contentPane = new JPanel(layout);
			contentPane.add(createLabelFor(passwordFieldId, passwordField), cc.xy(1, 1));
			contentPane.add(passwordField, cc.xy(3, 1));
		}
		
		return contentPane;
	}


}
