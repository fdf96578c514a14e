/*
 * Validation rule that rejects a String matching, after trimming and ignoring case, the
 * distinguished name of any non-deleted user in the given view list. Deleted users never block a
 * name, and non-String values always pass. The constructor stores the list reference itself, so
 * changes made to that list later affect later tests.
 */
package com.welvolin.continuity.controlcenter.constraint;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.User;

import java.util.List;

import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

public class ExistingUserConstraint implements Constraint, TypeResolvable {
    
    private List<UserCompositeView> existingUsers;
    
    public ExistingUserConstraint( List<UserCompositeView> existingUsers ) {
        super();
        this.existingUsers = existingUsers;
    }

    /* (non-Javadoc)
     * @see org.springframework.rules.constraint.Constraint#test(java.lang.Object)
     */
    public boolean test(Object object) {
        if( object instanceof String ) {
            User user = null;
            for( UserCompositeView view : existingUsers ) {
                user = view.getUser();
                // Only the input is trimmed, not the stored name: " cn=Bob " matches "CN=bob" but
                // not "CN=bob " with a trailing space.
                if( !user.isDeleted() && 
                        user.getDistinguishedName().equalsIgnoreCase( ((String)object).trim() ) ) {
                    return false;
                }
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see org.springframework.rules.reporting.TypeResolvable#getType()
     */
    public String getType() {
        return "userNameExists";
    }

}
