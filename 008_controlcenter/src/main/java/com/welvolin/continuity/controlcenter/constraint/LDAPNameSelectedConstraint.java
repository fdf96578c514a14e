/*
 * Validation rule over a List that returns true as soon as it finds an LDAPName that is neither a
 * user nor a computer entry. Non-list input, an empty list, a list holding only user or computer
 * names, and elements of other types all lead to false.
 */
package com.welvolin.continuity.controlcenter.constraint;

import com.welvolin.continuity.controlcenter.view.ldap.LDAPName;

import java.util.List;

import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

public class LDAPNameSelectedConstraint implements Constraint, TypeResolvable {

    public boolean test( Object object ) {
        if (object instanceof List<?>) {
            List<?> values = (List<?>) object;

            for (Object value : values) {
                // An exception thrown while checking an element is swallowed and the loop moves
                // on, so such an element can never make the rule pass.
                try {
                    if (value instanceof LDAPName) {
                        LDAPName name = (LDAPName) value;
                        if (name.isOfTypeUser() || name.isOfTypeComputer()) {
                            continue;
                        }

                        // if a selection other than a user or computer is found
                        return true;
                    }
                } catch( Exception e ) {
                    // do nothing;
                }
            }
        }

        return false;
    }

    public String getType() {
        return "noLdapNameSelected";
    }
}
