package com.welvolin.continuity.controlcenter.view.key;

/**
 * A model for the User Key you are about to grant access to for the key view screen.
 * 
 */
public class UserKeyModel {

	public static final String FLD_GROUP_NAME = "group";
	public static final String FLD_USER_NAME = "userName";
	public static final String FLD_ENCRYPTION_KEY = "encryptionKey";

	private String group;
	private String userName;
	private String encryptionKey;

	/**
	 * Values are fixed at construction; the class offers no setters for bound controls to write
	 * back through.
	 */
	public UserKeyModel(String group, String userName, String encryptionKey) {
		this.group = group;
		this.userName = userName;
		this.encryptionKey = encryptionKey;
	}

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public String getGroup() {
		return group;
	}

	public String getUserName() {
		return userName;
	}

}
