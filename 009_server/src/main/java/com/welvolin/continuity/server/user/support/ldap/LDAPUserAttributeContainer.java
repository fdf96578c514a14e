package com.welvolin.continuity.server.user.support.ldap;

import java.util.ArrayList;
import java.util.List;

/**
 * The attributes of a directory user read for registering it: names, contact details and the security groups
 * (memberOf) it belongs to.
 */
public class LDAPUserAttributeContainer
{
	private String distinguishedName;
	private String displayName;
	private String contactNum;
	private String givenName;
	private String mail;
	private String sn;
	private List<String> securityGroups = new ArrayList<String>();

	public String getDistinguishedName()
	{
		return distinguishedName;
	}

	public void setDistinguishedName(String distinguishedName)
	{
		this.distinguishedName = distinguishedName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getContactNum()
	{
		return contactNum;
	}

	public void setContactNum(String contactNum)
	{
		this.contactNum = contactNum;
	}

	public String getGivenName()
	{
		return givenName;
	}

	public void setGivenName(String givenName)
	{
		this.givenName = givenName;
	}

	public String getMail()
	{
		return mail;
	}

	public void setMail(String mail)
	{
		this.mail = mail;
	}

	public String getSn()
	{
		return sn;
	}

	public void setSn(String sn)
	{
		this.sn = sn;
	}

	public List<String> getSecurityGroups()
	{
		return securityGroups;
	}

	public void setSecurityGroups(List<String> securityGroups)
	{
		this.securityGroups = securityGroups;
	}
}
