package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: UserGroupNotFound.
 */
public class UserGroupNotFoundException extends StandardException {

    private static final long serialVersionUID = 1L;

    public UserGroupNotFoundException(String message) {
        super(message);
    }
}
