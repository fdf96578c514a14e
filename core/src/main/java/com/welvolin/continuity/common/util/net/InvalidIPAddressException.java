package com.welvolin.continuity.common.util.net;

/**
 * An IP address or range that is not valid.
 */
public class InvalidIPAddressException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidIPAddressException(String message) {
        super(message);
    }
}
