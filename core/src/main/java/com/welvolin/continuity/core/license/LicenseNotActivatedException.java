package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

public class LicenseNotActivatedException extends LicenseException {
    private static final long serialVersionUID = 1L;

    public LicenseNotActivatedException(String message) {
        super(message, ValidationResult.Reason.ACTIVATION_REQUIRED.getCode());
    }
}
