package com.welvolin.continuity.core.license;

public class UnableToLookupUserForLicenseValidationException extends LicenseException {
    private static final long serialVersionUID = 1L;

    public UnableToLookupUserForLicenseValidationException(String message) {
        super(message);
    }
}
