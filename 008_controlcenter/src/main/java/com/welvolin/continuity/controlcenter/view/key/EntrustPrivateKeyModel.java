package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import java.util.ArrayList;
import java.util.List;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * This class is the model for the EntrustPrivateKeyForm.
 * 
 * @see com.welvolin.continuity.controlcenter.view.key.EntrustPrivateKeyForm
 */
public class EntrustPrivateKeyModel implements PropertyConstraintProvider {

	public static final String FLD_GRANTING_USERNAME = "grantingUserName";
	public static final String FLD_GRANTING_MASTERKEY = "grantingMasterKey";
	public static final String FLD_RECIPIENTS = "recipients";
	public static final String FLD_SELECTED_RECIPIENT = "selectedRecipient";
	public static final String FLD_RECIPIENT_LABEL = "fullNameOrUsername";
	public static final String FLD_RECIPIENT_MASTERKEY = "recipientMasterKey";
	public static final String FLD_RECIPIENT_CONFIRMMASTERKEY = "recipientConfirmMasterKey";
	public static final String FLD_TRANSFER = "transfer";

	/**
	 * Stays -1 until the constructor copies the granting user's id.
	 */
	private int grantingUserId = -1;
	private String grantingUserName;
	private String grantingMasterKey;
	private String recipientMasterKey;
	private String recipientConfirmMasterKey;
	private boolean transfer;

	private UserCompositeView selectedRecipient;
	private List<UserCompositeView> recipients = new ArrayList<UserCompositeView>();

	@SuppressWarnings("unchecked")
	private Rules validationRules;

	/**
	 * Rules are set up first; they refer to property names only, so no field values are needed
	 * yet. The recipients list is kept as given, not copied.
	 */
	public EntrustPrivateKeyModel(UserCompositeView grantingUser, List<UserCompositeView> recipients) {
		initRules();
		grantingUserId = grantingUser.getUserId();
		grantingUserName = grantingUser.getUser().getUserName();
		this.recipients = recipients;
	}

	/**
	 * Granting user id.
	 */
	public int getGrantingUserId() {
		return grantingUserId;
	}

	public void setGrantingUserId(int grantingUserId) {
		this.grantingUserId = grantingUserId;
	}

	public String getGrantingUserName() {
		return grantingUserName;
	}

	/**
	 * Gets the value of the grantingMasterKey property.
	 * 
	 * @return the grantingMasterKey value.
	 */
	public String getGrantingMasterKey() {
		return grantingMasterKey;
	}

	/**
	 * Sets the value of the grantingMasterKey property.
	 * 
	 * @param grantingMasterKey
	 *            The value for grantingMasterKey.
	 */
	public void setGrantingMasterKey(String grantingMasterKey) {
		this.grantingMasterKey = grantingMasterKey;
	}

	/**
	 * Requires a selected recipient; with none chosen this throws NullPointerException.
	 */
	public int getRecipientUserId() {
		return selectedRecipient.getUserId();
	}

	/**
	 * Gets the value of the recipientMasterKey property.
	 * 
	 * @return the recipientMasterKey value.
	 */
	public String getRecipientMasterKey() {
		return recipientMasterKey;
	}

	/**
	 * Sets the value of the recipientMasterKey property.
	 * 
	 * @param recipientMasterKey
	 *            The value for recipientMasterKey.
	 */
	public void setRecipientMasterKey(String recipientMasterKey) {
		this.recipientMasterKey = recipientMasterKey;
	}


	public String getRecipientConfirmMasterKey() {
		return recipientConfirmMasterKey;
	}

	/**
	 * Sets the value of the recipientConfirmMasterKey property.
	 * 
	 * @param recipientConfirmMasterKey
	 *            The value for recipientConfirmMasterKey.
	 */
	public void setRecipientConfirmMasterKey(String recipientConfirmMasterKey) {
		this.recipientConfirmMasterKey = recipientConfirmMasterKey;
	}

	public boolean isTransfer() {
		return transfer;
	}

	public void setTransfer(boolean transfer) {
		this.transfer = transfer;
	}

	/**
	 * Sets the value of the recipients property.
	 * 
	 * @param recipients
	 *            The value for recipients.
	 */
	public void setRecipients(List<UserCompositeView> recipients) {
		this.recipients = recipients;
	}

	/**
	 * Gets the value of the recipients property.
	 * 
	 * @return the recipients value.
	 */
	public List<UserCompositeView> getRecipients() {
		return recipients;
	}

	/**
	 * Sets the value of the selectedRecipient property.
	 * 
	 * @param selectedRecipient
	 *            The value for selectedRecipient.
	 */
	public void setSelectedRecipient(UserCompositeView selectedRecipient) {
		this.selectedRecipient = selectedRecipient;
	}

	/**
	 * Gets the value of the selectedRecipient property.
	 * 
	 * @return the selectedRecipient value.
	 */
	public UserCompositeView getSelectedRecipient() {
		return selectedRecipient;
	}

	/* validation methods */

	public boolean noMasterKeys() {
		boolean passwordNull = recipientMasterKey == null;
		boolean confirmNull = recipientConfirmMasterKey == null;
		boolean passwordEmpty = passwordNull ? true : recipientMasterKey.trim().equals("")
				? true
				: false;
		boolean confirmEmpty = confirmNull ? true : recipientConfirmMasterKey.trim().equals("")
				? true
				: false;
		return passwordEmpty && confirmEmpty;
	}

	/**
	 * Exact, case-sensitive comparison without trimming. A null recipient key never matches, even
	 * against a null confirmation.
	 */
	public boolean passwordMatch() {
		if (recipientMasterKey != null) {
			return recipientMasterKey.equals(recipientConfirmMasterKey);
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	protected void initRules() {
		validationRules = new Rules(getClass()) {
			protected void initRules() {
				add(FLD_GRANTING_USERNAME, all(new Constraint[] {required()}));
				add(FLD_GRANTING_MASTERKEY, all(new Constraint[] {required()}));
				add(FLD_SELECTED_RECIPIENT, all(new Constraint[] {required()}));
				add(FLD_RECIPIENT_MASTERKEY, all(new Constraint[] {required(), minLength(8), maxLength(50)}));
				add(FLD_RECIPIENT_CONFIRMMASTERKEY, all(new Constraint[] {required(), minLength(8), maxLength(50)}));
			}
		};
	}


	@SuppressWarnings("unchecked")
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
}
