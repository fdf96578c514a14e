/*
 * Validation rule that passes a value only if it parses as an LDAP name. Strings are parsed with
 * LdapName, LdapName objects pass without parsing, null fails, and any other object is parsed
 * through its toString. A parse failure (InvalidNameException) is logged at info level and
 * reported as false under type "ldapNameFormat".
 */
package com.welvolin.continuity.controlcenter.constraint;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.apache.log4j.Logger;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

public class LDAPNameConstraint implements Constraint, TypeResolvable {

    private static final Logger log = Logger.getLogger(LDAPNameConstraint.class);

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.rules.constraint.Constraint#test(java.lang.Object)
     */
    public boolean test(Object object) {
        try {
            if (object instanceof String) {
                // The parsed LdapName is discarded; building it serves only as a syntax check.
                new LdapName((String) object);
                return true;
            } else if (object instanceof LdapName) {
                return true;
            } else if (object == null) {
                return false;
            } else {
                new LdapName(object.toString());
                return true;
            }
        } catch (InvalidNameException e) {
            log.info("Unable to parse " + object);
            return false;
        }       
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.rules.reporting.TypeResolvable#getType()
     */
    public String getType() {
        return "ldapNameFormat";
    }
}
