/*
 * Fills a User from directory attributes and assigns it to an existing group. registerUserInGroup
 * binds with the server's service account, searches for the user by name and copies the found
 * attributes onto the User. It then picks a group, first from the user's memberOf security groups
 * and, if none match, from the user's distinguished name and its shorter forms. A group counts
 * only when remoteUserService returns it and it is not marked deleted; if neither pass finds one,
 * GroupNotFoundException is thrown.
 */
package com.welvolin.continuity.server.user.support.ldap;

import com.welvolin.continuity.common.util.ldap.DefaultLDAPTemplate;
import com.welvolin.continuity.common.util.ldap.LDAPTemplate;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.exceptions.stdexceptions.GroupNotFoundException;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPUserNotFoundException;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class UserGroupRegister {
	public static final Logger log = Logger.getLogger(UserGroupRegister.class);
    
    public void registerUserInGroup(String userName, User user, LDAPServer server, RemoteUserService remoteUserService)
            throws Exception {

    	
        Assert.notNull(server, "The server instance cannot be null");
        Assert.notNull(userName, "The userName instance cannot be null");
    	// Checks the trimmed name, so a name made only of spaces is rejected, although the
    	// untrimmed name is what gets searched.
    	Assert.hasText(userName.trim(), "The userName instance cannot be an empty string");
    	
    	// The bind name is the server's configured account name joined to its domain name with
    	// "@".
    	final LDAPTemplate ldapTemplate = new DefaultLDAPTemplate(server.getUserName() + "@" + server.getDomainName(), server.getPassword(), server.getServerAddress(), server.getServerPort(), server.isSslEnabled());
    	
    	final LDAPUserAttributeContainer attributeContainer = extractUserAttributes(userName, server, ldapTemplate);
        populateUserDetails(user, attributeContainer);
        
        associateUserWithMatchingGroup(user, attributeContainer, remoteUserService, server, ldapTemplate);
    }

	void populateUserDetails(User user, LDAPUserAttributeContainer attributeContainer) {
		user.setDistinguishedName(attributeContainer.getDistinguishedName());
        user.setDisplayName(attributeContainer.getDisplayName());

        // Each value is removed under its key before the newly read value is added in its place.
        user.removeValue("SN");
		user.addValue(UserAttribute.SN, attributeContainer.getSn());
        
		user.removeValue("givenName");
		user.addValue(UserAttribute.GIVEN_NAME, attributeContainer.getGivenName());
        
		user.removeValue("contactNumber");
		user.addValue(UserAttribute.CONTACT_NUMBER, attributeContainer.getContactNum());
        
		user.removeValue("mail");
		user.addValue(UserAttribute.MAIL, attributeContainer.getMail());
	}

	private void associateUserWithMatchingGroup(User user, LDAPUserAttributeContainer attributeContainer, RemoteUserService remoteUserService, LDAPServer server, final LDAPTemplate ldapTemplate) throws NamingException, GroupNotFoundException {
		// Security groups are tried first; the distinguished name path runs only when no memberOf
		// entry matched.
		boolean linked = associateUserWithMatchingGroupBasedOnLDAPSecurityGroup(user, attributeContainer.getSecurityGroups(), remoteUserService);
        if (linked == false) {
            linked = associateUserWithMatchingGroupBasedOnLDAPOrganizationalUnit(user, server, ldapTemplate, remoteUserService);
        }

        if (linked == false) {
            throw new GroupNotFoundException(String.format("Unable to find the group for the user '%s' on the server '%s'", user.getDistinguishedName(), server.getServerAddress()));
        }
    }

    boolean associateUserWithMatchingGroupBasedOnLDAPSecurityGroup(User user, List<String> securityGroups, RemoteUserService remoteUserService) {
        Group result = null;
        // memberOf values are tried in the order the directory returned them, and the first group
        // that exists and is not deleted wins; with no match, the user's group is left as it was.
        for (String groupName : securityGroups) {
        	if (log.isDebugEnabled()) { log.debug("Looking for group : " + groupName); }
            final Group group = remoteUserService.retrieveGroup(groupName);

            if ((group != null) && (!group.isDeleted())) {
                result = group;
                break;
            }
        }
        
        if (result != null) {
            user.setGroup(result);
        }
        
        return (result != null);
    }

    private boolean associateUserWithMatchingGroupBasedOnLDAPOrganizationalUnit(User user, LDAPServer server, LDAPTemplate ldapService, RemoteUserService remoteUserService) throws NamingException, GroupNotFoundException {
    	
    	Group result = null;
    	String dn = user.getDistinguishedName();
    	String[] comps = ldapService.parse(dn);
    	// An empty component array means the name could not be parsed, and this is reported as a
    	// RuntimeException rather than GroupNotFoundException.
    	if (comps.length == 0) {
    		throw new RuntimeException(String.format("The user's distinguished name '%s' could not parsed on the server '%s'", dn, server.getServerAddress()));
    	}

    	List<String> groupNames = new ArrayList<String>();
    	StringBuffer buf = new StringBuffer();
    	// Each component is prepended, so components X, Y, Z produce the candidates "X", "Y,X" and
    	// "Z,Y,X", each one the previous name with one more component in front.
    	for (String comp : comps) {
    		if (buf.length() > 0) {
    			buf.insert(0, ",");
    		}
    		buf.insert(0, comp);
    		groupNames.add(buf.toString());
    	}
    	
    	// Try the longest (most specific) name first.
    	for (int index = groupNames.size() - 1; index >= 0; index--) {
    		String groupName = groupNames.get(index);
    		if (log.isDebugEnabled()) { log.debug("Looking for group : " + groupName); }
    		// For the candidates above, "Z,Y,X" is looked up first and "X" last, and the loop
    		// stops at the first group that exists and is not deleted.
    		final Group group = remoteUserService.retrieveGroup(groupName);
    		
    		if ((group != null) && (!group.isDeleted())) {
                result = group;
                break;
            }
    	}
    	
    	if (result != null) {
    		user.setGroup(result);
    	}
    	
    	return (result != null);
	}
    
	protected LDAPUserAttributeContainer extractUserAttributes(String userName, LDAPServer server, final LDAPTemplate ldapService) throws Exception {
		
			final String[] returningAttributes = { 
				LDAPAttributeNames.DISTINGUISHED_NAME, 
				LDAPAttributeNames.DISPLAY_NAME, 
				LDAPAttributeNames.DESCRIPTION, 
				
				LDAPAttributeNames.CN,
				LDAPAttributeNames.GIVEN_NAME, 
				LDAPAttributeNames.MAIL,
				LDAPAttributeNames.SAM_ACCOUNT_NAME,
				LDAPAttributeNames.SN,
				LDAPAttributeNames.TELEPHONE_NUMBER,
				LDAPAttributeNames.MEMBER_OF,
				LDAPAttributeNames.USER_PRINCIPAL_NAME
				};
			
			// Escaping keeps characters such as "*" or "(" in the name from changing the filter's
			// structure; for example, "a*b" is searched as "a\2ab".
			final String escapedUserName = escapeFilterValue(userName);
			LDAPUserAttributeContainer cont = new LDAPUserAttributeContainer();
	        PopulateDomainLDAPAttributeContainerAction action = new PopulateDomainLDAPAttributeContainerAction(cont);
	        // Searches from an empty base with a filter that matches user objects whose
	        // userPrincipalName is the name followed by "@" and anything, or whose sAMAccountName
	        // equals the name; only the listed attributes are requested.
	        long count = ldapService.iterate(
	            action, 
	            "",
	            "(&(objectClass=user)(|(userPrincipalName=" + escapedUserName + "@*)(sAMAccountName=" + escapedUserName + ")))",
	            ldapService.getSearchControl(returningAttributes));
	        
	        // The stored exception is checked before the count, so a failed read surfaces as its
	        // own exception rather than as a not-found or missing-name error.
	        if (action.hasException()) {
	        	throw action.getException();
	        }
	        
	        // Check that a user was found
	        if (count == 0) {
	            throw new LDAPUserNotFoundException(
	            	String.format("The user '%s' could not be found on the server '%s'", userName, server.getServerAddress()));	
	        }

	        // A found entry with no distinguished name, or a blank one, fails here because the
	        // group lookup by distinguished name needs to parse it.
	        if (cont.getDistinguishedName() == null) {
	        	throw new RuntimeException(String.format("The retrieved user '%s' has no distinguished name defined on the server '%s'", userName, server.getServerAddress()));
	        }
	        if (cont.getDistinguishedName().trim().equals("")) {
	        	throw new RuntimeException(String.format("The retrieved user '%s' has no distinguished name defined on the server '%s'", userName, server.getServerAddress()));
	        }
	        
	        return cont;	    
	}

	// Escapes the special characters of an LDAP search filter value (RFC 4515).
	private static String escapeFilterValue(String value) {
		// Each of the five special characters becomes a backslash plus its two-digit hex code, so
		// "sales(uk)" becomes "sales\28uk\29"; all other characters pass through unchanged.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
