/*
 * Holds the LDAP attribute names that user lookups request and read back from search results.
 */
package com.welvolin.continuity.server.user.support.ldap;

public class LDAPAttributeNames {
	public static final String DISTINGUISHED_NAME = "distinguishedName";
	public static final String DISPLAY_NAME = "displayName";
	public static final String GIVEN_NAME = "givenName";
	public static final String SN = "sn";
	public static final String CN = "cn";
	/**
	 * LDAP attribute names match without regard to case, so this value matches the sAMAccountName
	 * used in the user search filter.
	 */
	public static final String SAM_ACCOUNT_NAME = "samAccountName";
	public static final String USER_PRINCIPAL_NAME = "userPrincipalName";
	public static final String TELEPHONE_NUMBER = "telephoneNumber";
	public static final String MAIL = "mail";
	public static final String MEMBER_OF = "memberOf";
	public static final String DESCRIPTION = "description";
}
