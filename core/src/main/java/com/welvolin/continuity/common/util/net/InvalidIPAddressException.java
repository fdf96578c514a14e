package com.welvolin.continuity.common.util.net;

/**
 * An IP address or range that is not valid (unchecked: the deployment service passes it on
 * from its validation without declaring it everywhere).
 */
public class InvalidIPAddressException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvalidIPAddressException(String message) {
        super(message);
    }
}
