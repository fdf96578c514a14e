/*
 * Property name constants for user views, kept in one place so every caller refers to the same
 * strings. Most match a UserCompositeView getter under JavaBeans naming; for example,
 * FLD_USER_NAME "userName" pairs with getUserName, and FLD_ENCRYPTION_ENABLED pairs with
 * isEncryptionEnabled.
 */
package com.welvolin.continuity.controlcenter.view.user;

public interface UserCompositeViewProperties {
	public static final String FLD_USER_ID = "userId";
	public static final String FLD_SELECTED = "selected";
	public static final String FLD_GROUP_NAME = "groupName";
	public static final String FLD_USER_NAME = "userName";
	public static final String FLD_LAST_SUCCESSFUL_BACKUP = "lastSuccessfulBackup";
	public static final String FLD_LAST_BACKUP = "lastBackup";
	public static final String FLD_LAST_BACKUP_REASON = "lastBackupReason";
	public static final String FLD_LAST_BACKUP_EVENT_DATE = "lastBackupEventDate";
	public static final String FLD_ACCOUNT_USAGE = "accountUsage";
	public static final String FLD_ACCOUNT_USED = "accountUsed";
	public static final String FLD_ACCOUNT_AVAILABLE = "accountAvailable";
	public static final String FLD_ACCOUNT_TOTAL = "accountTotal";
	public static final String FLD_FULL_NAME = "fullName";
	/**
	 * group, quota, quotaSize, quotaSizeType, useGroupQuota, confirmPassword, lastLogin,
	 * policyKey, policyKeys and useGroupPolicy have no matching getter on UserCompositeView.
	 */
	public static final String FLD_GROUP = "group";
	public static final String FLD_QUOTA = "quota";
	public static final String FLD_QUOTA_SIZE = "quotaSize";
	public static final String FLD_QUOTA_SIZE_TYPE = "quotaSizeType";
	public static final String FLD_USE_GROUP_QUOTA = "useGroupQuota";
	/**
	 * The constant's name and its string differ: FLD_PASSWORD maps to the userPassword property
	 * read by getUserPassword.
	 */
	public static final String FLD_PASSWORD = "userPassword";
	public static final String FLD_CONFIRM_PASSWORD = "confirmPassword";
	public static final String FLD_EMAIL = "email";
	public static final String FLD_CONTACT_NUMBER = "contactNumber";
	public static final String FLD_LAST_LOGIN = "lastLogin";
	public static final String FLD_SECURITY_OFFICER = "securityOfficer";
	public static final String FLD_ROLE = "role";
	public static final String FLD_POLICY_KEY = "policyKey";
	public static final String FLD_POLICY_KEYS = "policyKeys";
	public static final String FLD_USE_GROUP_POLICY = "useGroupPolicy";
	public static final String FLD_ACTIVE = "active";
	/**
	 * "accountInfo" matches getAccountInfo rather than the constant's own wording.
	 */
	public static final String FLD_USER_ACCOUNT_INFO = "accountInfo";

	public static final String FLD_CURRENT_AGENT_VERSION = "currentAgentVersion";
	public static final String FLD_COMPUTER_NAME = "computerName";

	public static final String FLD_LAST_RESTORE_REASON = "lastRestoreReason";

	public static final String FLD_LAST_RESTORE_EVENT_DATE = "lastRestoreEventDate";
	public static final String FLD_LAST_SEEN = "lastSeen";

	public static final String FLD_LAST_ACTIVATED_DATE = "lastActivated";
	public static final String FLD_LAST_BACKUP_STATUS = "lastBackupStatus";

	public static final String FLD_OPERATING_SYSTEM = "operatingSystem";

	public static final String FLD_LAST_BACKUP_OR_RESTORE_STATUS = "lastBackupOrRestoreStatus";
	public static final String FLD_LAST_BACKUP_OR_RESTORE_REASON = "lastBackupOrRestoreReason";

	public static final String FLD_ENCRYPTION_ENABLED = "encryptionEnabled";
}
