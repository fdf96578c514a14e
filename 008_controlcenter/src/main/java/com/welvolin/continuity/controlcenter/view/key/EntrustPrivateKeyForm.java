/*
 * Builds the form through which a granting user's private key is entrusted to a chosen recipient,
 * backed by an EntrustPrivateKeyModel. When only the granting user is given, the remote user
 * service supplies every group, and the group administrators who are not sysadmins become the
 * candidates. That list, or one passed in, is filtered and wrapped in an unbuffered form model
 * before any control exists. createFormControl then stacks a description, a panel for the granting
 * user, a panel for the recipient, a transfer check box and its explanation, building them once
 * and reusing them.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.form.AbstractControlCenterForm;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Use with EntrustPrivateKeyModel. Entrust current user's private key to another user.
 * 
 * 
 */
public class EntrustPrivateKeyForm extends AbstractControlCenterForm {
	/**
	 * Used only to warn when reading a candidate's private key throws.
	 */
	private static final Logger log = Logger.getLogger(EntrustPrivateKeyForm.class);

	/**
	 * Serves both as the form id and as the prefix of the message keys below.
	 */
	public static final String ID = "entrustPrivateKeyForm";

	/**
	 * Keys are resolved through ViewUtil.getMessage or createMultilineDescriptionLabel, so the
	 * text must exist under these exact names.
	 */
	private static final String GRANTING_LABEL = ID + ".granting.header.label";
	private static final String RECIPIENT_LABEL = ID + ".recipient.header.label";
	private static final String TRANSFER_EXPLANATION = ID + ".transfer.explanation";
	private static final String HEADER_DESCRIPTION = ID + ".header.description";


	/**
	 * Created once, on the first call to createFormControl.
	 */
	private JPanel contentPane;

	/**
	 * Uses a model that is already built, so the recipient filtering in setFormModel is skipped on
	 * this path.
	 */
	public EntrustPrivateKeyForm(EntrustPrivateKeyModel formModel) {
		super(FormModelHelper.createUnbufferedFormModel(formModel), ID);
	}

	/**
	 * Builds the form with the non-sysadmin group administrators as candidate recipients.
	 * 
	 * @param grantingUser
	 *            the user whose private key is entrusted
	 */
	public EntrustPrivateKeyForm(UserCompositeView grantingUser) throws Exception {
		// The no-argument super call leaves the form without a model, so setId and setFormModel
		// must run before any control is created.
		super();
		setId(ID);
		// A failure while fetching administrators propagates out of this constructor.
		setFormModel(grantingUser);
	}

	/**
	 * The given list is still filtered before it reaches the model.
	 */
	public EntrustPrivateKeyForm(UserCompositeView grantingUser, List<UserCompositeView> recipients) {
		super();
		setId(ID);
		setFormModel(grantingUser, recipients);
	}

	/**
	 * Looks the bean up by name on every call instead of caching it.
	 */
	protected RemoteUserService getUserService() {
		return ApplicationContextUtils.getBean("userService", RemoteUserService.class);
	}

	protected void setFormModel(UserCompositeView grantingUser) throws Exception {
		List<UserCompositeView> recipients = retrieveAdministrators();
		setFormModel(grantingUser, recipients);
	}

	/**
	 * Each candidate passes three checks in turn, and only a candidate that passes all of them is
	 * kept. The result goes into a fresh model, replacing any earlier one.
	 */
	@SuppressWarnings("synthetic-access")
	protected void setFormModel(UserCompositeView grantingUser, List<UserCompositeView> recipients) {
		// Candidate recipients exclude security officers that already hold a private key,
		// the granting user itself and inactive accounts.

		List<UserCompositeView> filteredRecipients = new ArrayList<UserCompositeView>();
		for (UserCompositeView view : recipients) {
			User u = view.getUser();
			byte[] privateKey = null;
			// If reading the key throws, privateKey stays null. For example, an active security
			// officer whose getPrivateKey fails is not skipped as a key holder and is still
			// offered.
			try {
				privateKey = u.getPrivateKey();
			} catch (Exception e) {
				log.warn("Unable to retrieve private key from user " + u.getId() + " : " + u.getDisplayName());
			}

			// Skip security officers that already have a private key.
			if (u.isSecurityOfficer() && (privateKey != null)) {
				continue;
			}

			if (u.getId() == grantingUser.getUserId()) {
				continue;
			}

			if (u.isActive()) {
				filteredRecipients.add(view);
			}
		}

		// Unbuffered, so edits go straight into the model. An empty filtered list gives a combo
		// box with no entries, which leaves selectedRecipient null and fails its required rule.
		setFormModel(FormModelHelper.createUnbufferedFormModel(new EntrustPrivateKeyModel(grantingUser, filteredRecipients)));
	}

	/**
	 * Sysadmins are dropped here, before the filtering in setFormModel, and each group's
	 * administrators are added in the order the groups arrive.
	 */
	protected List<UserCompositeView> retrieveAdministrators() throws Exception {
		List<UserCompositeView> administrators = new ArrayList<UserCompositeView>();

		// Get the groups
		for (Object groupObject : getUserService().retrieveGroups()) {
			// The service returns untyped objects, so anything other than a Group fails with a
			// ClassCastException.
			Group group = (Group) groupObject;
			// get admins in those groups
			for (User user : group.getAdministrators()) {
				// add only non-sysadmin.
				if (!user.isSysAdmin()) {
					administrators.add(new UserCompositeView(user));
				}
			}
		}
		return administrators;
	}

	/**
	 * {@inheritDoc}
	 */
	protected JComponent createFormControl() {
		// Later calls return the same panel, so the bindings below are made only once per form.
		if (contentPane == null) {
			CellConstraints cc = new CellConstraints();
			// One 280dlu column. Content sits in rows 1, 3, 5, 7 and 9, with gap rows between
			// them, and the explanation in row 9 gets a fixed 20dlu height.
			FormLayout layout = new FormLayout("280dlu", // columns
					"pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 2dlu, 20dlu");

			SwingBindingFactory bf = new SwingBindingFactory(getFormModel());
			// The check box writes the model's transfer flag.
			Binding transfer = bf.createBoundCheckBox(EntrustPrivateKeyModel.FLD_TRANSFER);

			contentPane = new JPanel(layout);
			contentPane.add(createMultilineDescriptionLabel(HEADER_DESCRIPTION), cc.xy(1, 1));
			contentPane.add(createEntrustingPanel(), cc.xy(1, 3));
			contentPane.add(createRecipientPanel(), cc.xy(1, 5));
			contentPane.add(transfer.getControl(), cc.xy(1, 7));
			contentPane.add(createMultilineDescriptionLabel(TRANSFER_EXPLANATION), cc.xy(1, 9));
		}

		return contentPane;
	}

	protected JComponent createEntrustingPanel() {
		JPanel panel;
		SwingBindingFactory bf;
		Binding grantingUsername;
		Binding grantingMasterKey;

		// Create components
		CellConstraints cc = new CellConstraints();
		// A 70dlu label column, a 4dlu gap, and a field column that takes the remaining width.
		// Rows 1 and 3 hold fields.
		FormLayout layout = new FormLayout("70dlu, 4dlu, pref:grow", "pref, 4dlu, pref");
		panel = new JPanel(layout);
		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage(GRANTING_LABEL),
				TitledBorder.LEFT, TitledBorder.TOP));

		bf = new SwingBindingFactory(getFormModel());
		JTextField grantingUsernameField = new JTextField();
		// A JPasswordField is a JTextField, so it can bind like the name field while masking what
		// is typed.
		JTextField grantingMasterKeyField = new JPasswordField();

		// Each binding ties a field to a model property, and its property name is then used to
		// make the matching label.
		grantingUsername = bf.bindControl(grantingUsernameField, EntrustPrivateKeyModel.FLD_GRANTING_USERNAME);
		grantingMasterKey = bf.bindControl(grantingMasterKeyField, EntrustPrivateKeyModel.FLD_GRANTING_MASTERKEY);

		// bind components
		panel.add(createLabelFor(grantingUsername.getProperty(), grantingUsernameField), cc.xy(1, 1));
		panel.add(grantingUsernameField, cc.xy(3, 1));
		panel.add(createLabelFor(grantingMasterKey.getProperty(), grantingMasterKeyField), cc.xy(1, 3));
		panel.add(grantingMasterKeyField, cc.xy(3, 3));

		return panel;

	}

	protected JComponent createRecipientPanel() {
		JPanel panel;
		SwingBindingFactory bf;
		JTextField recipientMasterKeyField;
		JTextField recipientConfirmMasterKeyField;
		Binding recipient;
		Binding recipientMasterKey;
		Binding recipientConfirmMasterKey;

		// Create components
		CellConstraints cc = new CellConstraints();
		// Same columns as the granting panel, with a third field row at 5.
		FormLayout layout = new FormLayout("70dlu, 4dlu, pref:grow", "pref, 4dlu, pref, 4dlu, pref");
		panel = new JPanel(layout);
		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil.getMessage(RECIPIENT_LABEL),
				TitledBorder.LEFT, TitledBorder.TOP));

		bf = new SwingBindingFactory(getFormModel());
		recipientMasterKeyField = new JPasswordField();
		recipientConfirmMasterKeyField = new JPasswordField();

		// The combo box writes its choice to selectedRecipient, offers the recipients list, and
		// shows each entry's fullNameOrUsername.
		recipient = bf.createBoundComboBox(EntrustPrivateKeyModel.FLD_SELECTED_RECIPIENT, EntrustPrivateKeyModel.FLD_RECIPIENTS,
				EntrustPrivateKeyModel.FLD_RECIPIENT_LABEL);
		recipientMasterKey = bf.bindControl(recipientMasterKeyField, EntrustPrivateKeyModel.FLD_RECIPIENT_MASTERKEY);
		// The confirmation is bound as its own property, and the model's passwordMatch compares it
		// with the master key.
		recipientConfirmMasterKey = bf.bindControl(recipientConfirmMasterKeyField, EntrustPrivateKeyModel.FLD_RECIPIENT_CONFIRMMASTERKEY);

		// bind components
		panel.add(createLabelFor(recipient.getProperty(), recipient.getControl()), cc.xy(1, 1));
		panel.add(recipient.getControl(), cc.xy(3, 1));
		panel.add(createLabelFor(recipientMasterKey.getProperty(), recipientMasterKeyField), cc.xy(1, 3));
		panel.add(recipientMasterKeyField, cc.xy(3, 3));
		panel.add(createLabelFor(recipientConfirmMasterKey.getProperty(), recipientConfirmMasterKeyField), cc.xy(1, 5));
		panel.add(recipientConfirmMasterKeyField, cc.xy(3, 5));

		return panel;
	}
}
