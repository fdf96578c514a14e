package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: LDAPServerNotUnique.
 */
public class LDAPServerNotUniqueException extends StandardException {

    private static final long serialVersionUID = 1L;

    public LDAPServerNotUniqueException(String message) {
        super(message);
    }
}
