package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

public class LicenseException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private int failureCode = ValidationResult.Reason.UNKNOWN.getCode();

    public LicenseException() {
    }

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }

    public LicenseException(String message, int failureCode) {
        super(message);
        this.failureCode = failureCode;
    }

    /** The code of the ValidationResult.Reason the licence failed for. */
    public int getFailureCode() {
        return failureCode;
    }
}
