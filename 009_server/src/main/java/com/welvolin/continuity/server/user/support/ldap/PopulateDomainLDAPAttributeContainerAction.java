/*
 * Fills an LDAPUserAttributeContainer from LDAP search results. Each result passed to execute
 * copies the distinguished name, display name, phone number, given name, mail, surname and
 * memberOf values into the container. A NamingException is kept rather than thrown, so the caller
 * must check hasException after the search.
 */
package com.welvolin.continuity.server.user.support.ldap;

import com.welvolin.continuity.common.util.ldap.LDAPAction;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class PopulateDomainLDAPAttributeContainerAction implements LDAPAction {
	private static final Logger log = Logger.getLogger(PopulateDomainLDAPAttributeContainerAction.class);

	/**
	 * Holds the last NamingException raised by execute; it is never cleared, so one failure stays
	 * reported for the rest of this action's life.
	 */
	private Exception exception = null;
	private LDAPUserAttributeContainer attrContainer;

	public PopulateDomainLDAPAttributeContainerAction(LDAPUserAttributeContainer attrContainer) {
		Assert.notNull(attrContainer, "The attrContainer argument may not be null");

		this.attrContainer = attrContainer;
	}

	public Exception getException() {
		return exception;
	}

	public boolean hasException() {
		return this.exception != null;
	}

	/**
	 * Objects that are not SearchResult instances are ignored. Each result overwrites every field,
	 * so if a search yields several entries, the container ends up holding the last one.
	 */
	public void execute(Object object, DirContext context) {
		// Declared outside the try so the error log can name the user; it stays null if the
		// failure happened while reading the distinguished name itself.
		String distinguishedName = null;
		try {
			if (object instanceof SearchResult) {
				SearchResult result = (SearchResult) object;
				Attributes attributes = result.getAttributes();

				distinguishedName = getStringAttribute(attributes, LDAPAttributeNames.DISTINGUISHED_NAME);
				this.attrContainer.setDistinguishedName(distinguishedName);
				this.attrContainer.setDisplayName(getStringAttribute(attributes, LDAPAttributeNames.DISPLAY_NAME));
				this.attrContainer.setContactNum(getStringAttribute(attributes, LDAPAttributeNames.TELEPHONE_NUMBER));
				this.attrContainer.setGivenName(getStringAttribute(attributes, LDAPAttributeNames.GIVEN_NAME));
				this.attrContainer.setMail(getStringAttribute(attributes, LDAPAttributeNames.MAIL));
				this.attrContainer.setSn(getStringAttribute(attributes, LDAPAttributeNames.SN));
				this.attrContainer.setSecurityGroups(getStringAttributes(attributes, LDAPAttributeNames.MEMBER_OF));
			}
		} catch (NamingException ex) {
			this.exception = ex;

			log.error(
				"Unable to populate user details for user '" + distinguishedName + "'",
				ex);
		} 
	}

	private String getStringAttribute(final Attributes attributes, final String id) throws NamingException {
		final Attribute attribute = attributes.get(id);
		// Returns only the first value of a multi-valued attribute, and null when the attribute is
		// absent.
		return ((attribute != null) ? (String) attribute.get() : null);
	}

	private List<String> getStringAttributes(final Attributes attributes, final String id) throws NamingException {
		final List<String> result = new ArrayList<String>();

		final Attribute attribute = attributes.get(id);
		if (attribute == null) {
			// An absent attribute gives an empty list rather than null, so a user with no memberOf
			// still gets a usable group list.
			return result;
		}

		final NamingEnumeration<?> nameEnum = attribute.getAll();
		while (nameEnum.hasMoreElements()) {
			result.add((String)nameEnum.next());
		}

		return result;
	}
}
