/*
 * Displays a group name, user name and encryption key from a UserKeyModel as three labelled text
 * fields. The model is wrapped in an unbuffered form model. The panel and its bindings are built
 * on the first createFormControl call and returned unchanged afterwards.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class UserKeyForm extends AbstractControlCenterForm {

	private static final String ID = "userKeyForm";

	private JComponent contentPane;

	public UserKeyForm(UserKeyModel model) {
		super(FormModelHelper.createUnbufferedFormModel(model), ID);
	}

	@Override
	protected JComponent createFormControl() {
		// Later calls skip this block, so each field is bound only once.
		if (contentPane == null) {
			CellConstraints cc = new CellConstraints();
			// A 70dlu label column and a 4dlu gap precede the field column. The fields go in rows
			// 1, 3 and 5, with 4dlu gap rows between them.
			FormLayout layout = new FormLayout("70dlu, 4dlu, 200", "pref, 4dlu, pref, 4dlu, pref");
			contentPane = new JPanel(layout);
			SwingBindingFactory bf = new SwingBindingFactory(getFormModel());
			JTextField groupField = new JTextField();
			JTextField userNameField = new JTextField();
			// A plain JTextField, so the encryption key shows unmasked.
			JTextField encryptionKeyField = new JTextField();

			// Each binding links a field to the model property named by the constant, and its
			// property is used for the label beside it.
			Binding group = bf.bindControl(groupField, UserKeyModel.FLD_GROUP_NAME);
			Binding userName = bf.bindControl(userNameField, UserKeyModel.FLD_USER_NAME);
			Binding encryptionKey = bf.bindControl(encryptionKeyField, UserKeyModel.FLD_ENCRYPTION_KEY);

			contentPane.add(createLabelFor(group.getProperty(), groupField), cc.xy(1, 1));
			contentPane.add(groupField, cc.xy(3, 1));

			contentPane.add(createLabelFor(userName.getProperty(), userNameField), cc.xy(1, 3));
			contentPane.add(userNameField, cc.xy(3, 3));

			contentPane.add(createLabelFor(encryptionKey.getProperty(), encryptionKeyField), cc.xy(1, 5));
			contentPane.add(encryptionKeyField, cc.xy(3, 5));
		}
		return contentPane;
	}

}
