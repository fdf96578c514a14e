package com.welvolin.continuity.core.policy;

/**
 * The stored policies do not have unique names, so they cannot be exported or imported by name.
 */
public class PolicyNamesNotUniqueException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PolicyNamesNotUniqueException(String message) {
        super(message);
    }

    public PolicyNamesNotUniqueException(Throwable cause) {
        super(cause);
    }
}
