package com.welvolin.continuity.common.util.ldap;

import javax.naming.directory.DirContext;

/**
 * Handles one result of an LDAP search (a SearchResult) in the context it came from.
 */
public interface LDAPAction {

    void execute(Object result, DirContext context);
}
