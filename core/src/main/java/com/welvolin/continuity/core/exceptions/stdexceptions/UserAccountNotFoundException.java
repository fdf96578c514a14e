package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: UserAccountNotFound.
 */
public class UserAccountNotFoundException extends StandardException {

    private static final long serialVersionUID = 1L;

    public UserAccountNotFoundException(String message) {
        super(message);
    }
}
