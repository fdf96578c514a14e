package com.welvolin.continuity.core.domain.validator;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

/**
 * Checks a domain object before it is stored, adding each problem it finds to the errors.
 */
public class DomainObjectValidator {
    public void validate(DomainObject object, ValidationException errors) {
        if (object instanceof User) {
            String userName = ((User) object).getUserName();
            if (userName == null || userName.trim().length() == 0) {
                errors.add("User " + object.getId() + " has no user name");
            }
        }
    }
}
