package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: Service.
 */
public class ServiceException extends StandardException {

    private static final long serialVersionUID = 1L;

    private int errorCode = -1;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** The code of the failure; -1 when there is no specific code (the message says it all). */
    public int getErrorCode() {
        return errorCode;
    }
}
