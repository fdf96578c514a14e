package com.welvolin.continuity.common.util.activedirectory;

import com.welvolin.continuity.common.util.ldap.DefaultLDAPTemplate;
import com.welvolin.continuity.common.util.ldap.LDAPAction;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

/**
 * Checks LDAP reachability and credentials by running one search; any failure yields false rather
 * than an exception.
 */
public class ActiveDirectoryUtils {
	 public  boolean  canConnectToLDAP(final String ldapUserName,String ldapDomainName,final String ldapUserPassword,
            final String ldapHostname, final Integer ldapPort, final boolean ldapSsl) {
		String username = ldapUserName+"@"+ldapDomainName;
		// Outside the try, so a null port throws instead of returning false.
		DefaultLDAPTemplate ldapTemplate  = new DefaultLDAPTemplate(username, ldapUserPassword, ldapHostname, ldapPort.intValue(), ldapSsl);
		ldapTemplate.setSearchScope(SearchControls.ONELEVEL_SCOPE);
		ldapTemplate.setReturningAttributes(new String[] { "cn", "objectClass" });
		boolean result =  true;
		try{
			TestLdapAction ldapAction = new TestLdapAction();
			// The action ignores every result; only whether the search throws matters.
			ldapTemplate.iterate(ldapAction , "", getSearch(),ldapTemplate.getSearchControl());
		}catch(Exception e){
			result = false;
		} finally {
			// Runs on both success and failure, so the connection is always released.
			closeLDAPConnection(ldapTemplate);
		}
		return result;
	 }
	 
	 private void closeLDAPConnection(DefaultLDAPTemplate ldapTemplate) {
	        try {
	            ldapTemplate.close();
	        }
	        catch (NamingException e) {
	        	// failures while closing are ignored
	        	return;
	        }
	 }
	 
	 // no-op action; only used to check that the search can be run
	 class TestLdapAction implements LDAPAction {
	        public TestLdapAction() {
	        }

	        public void execute(Object object, DirContext context) {
	            ;
	        }
	 }
	 
	 /**
	  * Returns
	  * "(&(!(objectClass=computer))(|(objectClass=group)(objectClass=builtinDomain)(objectClass=organizationalUnit)))".
	  */
	 protected String getSearch() {
		 String displayGroupQuery="(objectClass=group)(objectClass=builtinDomain)";
		 String valueSearchQuery="";
		 String displayUserQuery = "";
		 return "(&"+valueSearchQuery
			 +"(!(objectClass=computer))"
			 +"(|"+displayGroupQuery+displayUserQuery+"(objectClass=organizationalUnit)))";
		 
	 }
}
