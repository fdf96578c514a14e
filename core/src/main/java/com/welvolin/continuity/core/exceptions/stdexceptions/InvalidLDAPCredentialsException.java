package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: InvalidLDAPCredentials.
 */
public class InvalidLDAPCredentialsException extends StandardException {

    private static final long serialVersionUID = 1L;

    public InvalidLDAPCredentialsException(String message) {
        super(message);
    }
}
