package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: LDAPUserNotFound.
 */
public class LDAPUserNotFoundException extends StandardException {

    private static final long serialVersionUID = 1L;

    public LDAPUserNotFoundException(String message) {
        super(message);
    }
}
