/*
 * Holds the editable state of one user for the user form and exposes validation rules for it. A
 * constructor first picks a server policy, then setUser copies fields out of a UserCompositeView,
 * then initRules builds the rules. The form reads the rules through getPropertyConstraint.
 * Accessors read and write the copied fields, and setGroupAdapter keeps the group in step with the
 * adapter. noPasswords and passwordMatch check the two password fields.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.constraint.ExistingUserConstraint;
import com.welvolin.continuity.controlcenter.constraint.NullGroupConstraint;
import com.welvolin.continuity.controlcenter.constraint.QuotaLessThanConstraint;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.application.Application;
import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class UserModel implements PropertyConstraintProvider {

	/**
	 * These equal the literal property keys that initRules uses for the quota and groupAdapter
	 * rules, so a rename on either side must keep them equal.
	 */
	public static final String FLD_QUOTA = "quota";
	public static final String FLD_GROUP_ADAPTER = "groupAdapter";

	/**
	 * setUser replaces this with the view's id, so it stays -1 only if a constructor is handed a
	 * null view.
	 */
	private int id = -1;

	private String userName;

	private String fullName;

	private String email;

	private String contactNumber;

	private String userPassword;

	private String confirmPassword;

	private Group group;

	/**
	 * Built from the server policy's mode and the group; setGroupAdapter also sets group to the
	 * adapter's group.
	 */
	private GroupAdapter groupAdapter;

	private Long quota;

	/**
	 * Loaded from the user in setUser, while useGroupPolicy, isAdministrator and the policy keys
	 * are never set there and keep their defaults until a setter runs.
	 */
	private boolean useGroupQuota = true;

	private boolean isAdministrator = false;

	private Rules validationRules;

	private List<UserCompositeView> existingUsers = new ArrayList<UserCompositeView>();

	private PolicyCompositeView policyKey;

	private PolicyCompositeView originalPolicyKey;

	private List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();

	private boolean useGroupPolicy = true;

	private ServerPolicy serverPolicy;

	private boolean active = true;

	private User user;

	// Utility methods

	public static QuotaSizeType[] quotaSizeTypes() {
		// Returns a new array on every call, GB before MB, so a caller may change it freely.
		return new QuotaSizeType[] {QuotaSizeType.GB, QuotaSizeType.MB};
	}

	// Constructors

	public UserModel() {
		this(new User());
	}

	public UserModel(User user) {
		this(new UserCompositeView(user));
	}

	public UserModel(UserCompositeView user) {
		// The cast needs the running Application to be a ControlCenterApplication, or it throws
		// ClassCastException; a null policy falls back to STANDALONE with MANUAL keys.
		ServerPolicy preference  = ((ControlCenterApplication)Application.instance()).getServerPolicy();
		if (preference != null) {
			this.serverPolicy = preference;
		} else {
			//set default
			this.serverPolicy  = new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL);
		}
		// serverPolicy has to be set before this call, because setUser builds the GroupAdapter
		// from its mode.
		this.setUser(user);
		initRules();
	}

	public UserModel(UserCompositeView user, ServerPolicy serverPolicy) {
		// The given policy is used as is: a null one makes setUser throw NullPointerException when
		// it builds the GroupAdapter.
		this.serverPolicy = serverPolicy;
		this.setUser(user);

		initRules();
	}

	// property accessors

	public void setUser(User user) {
		setUser(new UserCompositeView(user));
	}

	public void setUser(UserCompositeView userView) {

		// A null view changes nothing, so every field keeps its current value.
		if (userView == null) {
			return;
		}
		// user is assigned first because the fullName line below reads this.user.
		this.user = userView.getUser();
		id = userView.getUserId();
		this.userName = userView.getUserName();
		this.fullName = user.getDisplayName();
		this.userPassword = userView.getUserPassword();
		// confirmPassword is seeded with the same password, so an unedited user passes
		// passwordMatch.
		this.confirmPassword = userView.getUserPassword();
		this.group = userView.getUser().getGroup();
		this.groupAdapter = new GroupAdapter(serverPolicy.getMode(),group);
		this.useGroupQuota = userView.getUser().isUseGroupQuotaSize();
		this.email = userView.getEmail();
		this.contactNumber = userView.getContactNumber();
		this.quota = userView.getAccountTotal();
		this.active = userView.isActive();
	}

	public UserCompositeView getUser(){
		// Wraps the User last given to setUser; edits made through this model's setters are not
		// written into that User here.
		return new UserCompositeView(user);
	}

	public int getUserId() {
		return id;
	}

	public void setUserId(int id) {
		this.id = id;
	}

	public ServerPolicy getServerPolicy() {
		return this.serverPolicy;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullName() {
		return this.fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public GroupAdapter getGroupAdapter() {
		return this.groupAdapter;
	}

	public void setGroupAdapter(GroupAdapter groupAdapter) {
		this.groupAdapter = groupAdapter;
		// A null adapter clears the group as well.
		this.setGroup(groupAdapter != null ? groupAdapter.getGroup() : null);
	}

	public Group getGroup() {
		return this.group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Long getQuota() {
		return this.quota;
	}

	public void setQuota(Long quota) {
		this.quota = quota;
	}

	public boolean isUseGroupQuota() {
		return this.useGroupQuota;
	}

	public void setUseGroupQuota(boolean useGroupQuota) {
		this.useGroupQuota = useGroupQuota;
	}

	public String getConfirmPassword() {
		return this.confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getUserPassword() {
		return this.userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getContactNumber() {
		return this.contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public boolean isAdministrator() {
		return isAdministrator;
	}

	public void setAdministrator(boolean isAdministrator) {
		this.isAdministrator = isAdministrator;
	}

	public void setExistingUsers(List<UserCompositeView> userViews) {
		this.existingUsers = userViews;
	}

	public List<UserCompositeView> getExistingUsers() {
		return this.existingUsers;
	}

	public void setPolicyKey(PolicyCompositeView policyKey) {
		this.policyKey = policyKey;
	}

	public PolicyCompositeView getPolicyKey() {
		return policyKey;
	}

	public PolicyCompositeView getOriginalPolicyKey() {
		return originalPolicyKey;
	}

	public void setOriginalPolicyKey(PolicyCompositeView originalPolicyKey) {
		this.originalPolicyKey = originalPolicyKey;
	}

	public void setPolicyKeys(List<PolicyCompositeView> policyKeys) {
		this.policyKeys = policyKeys;
	}

	public List<PolicyCompositeView> getPolicyKeys() {
		return policyKeys;
	}

	public boolean isUseGroupPolicy() {
		return useGroupPolicy;
	}

	public void setUseGroupPolicy(boolean useGroupPolicy) {
		this.useGroupPolicy = useGroupPolicy;
	}

	/**
	 * This is true only when both fields are null or blank after trimming: null with "  " gives
	 * true, and "x" with null gives false.
	 */
	public boolean noPasswords() {
		boolean userPasswordNull = userPassword == null;
		boolean confirmPasswordNull = confirmPassword == null;
		boolean userPasswordEmpty = userPasswordNull ? true : userPassword.trim().equals("");
		boolean confirmPasswordEmpty = confirmPasswordNull ? true : confirmPassword.trim().equals("");
		return userPasswordEmpty && confirmPasswordEmpty;
	}

	/**
	 * The comparison is exact and case-sensitive, so "Ab" against "ab" is false, and a null
	 * userPassword gives false even when confirmPassword is also null.
	 */
	public boolean passwordMatch() {
		if (userPassword != null) {
			return userPassword.equals(confirmPassword);
		} else {
			return false;
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The rules are keyed by property name against this class; every constructor calls this after
	 * setUser.
	 */
	protected void initRules() {
		this.validationRules = new Rules(this.getClass()) {
			@Override
			protected void initRules() {
				add("groupAdapter", all(new Constraint[] { new NullGroupConstraint() }));
				// getExistingUsers() is read when these rules are built, so a later
				// setExistingUsers that swaps in a new list does not change the list this
				// constraint was given.
				add("userName", all(new Constraint[] { required(), maxLength(50), new ExistingUserConstraint(getExistingUsers()) }));
				add("userPassword", all(new Constraint[] { required() }));
				add("confirmPassword", all(new Constraint[] { required() }));
				// all requires both checks: a quota of 0 fails gt(0L), and 1 passes it but must
				// still satisfy QuotaLessThanConstraint.
				add("quota", all(new Constraint[] { gt(0L), new QuotaLessThanConstraint() }));
			}
		};
	}

	/**
	 * @see org.springframework.rules.PropertyConstraintProvider#getPropertyConstraint(java.lang.String)
	 */
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		// validationRules is always set by the constructors, so this only delegates the lookup by
		// property name.
		return this.validationRules.getPropertyConstraint(propertyName);
	}
}
