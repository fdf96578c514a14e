package com.welvolin.continuity.common.util.ldap;

import javax.naming.NamingException;
import javax.naming.directory.SearchControls;

/**
 * Runs searches against a directory server.
 */
public interface LDAPTemplate {

    /**
     * Searches below base (relative to the domain's naming context, or a full DN inside it) with
     * the filter, hands each result to the action and returns the number of results.
     */
    long iterate(LDAPAction action, String base, String filter, SearchControls controls) throws NamingException;

    /** Subtree search controls returning the given attributes. */
    SearchControls getSearchControl(String[] returningAttributes);

    /** The RDNs of a distinguished name from the top of the tree down ("DC=com", "DC=example", "OU=Sales", ...). */
    String[] parse(String dn) throws NamingException;
}
