package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

public class LicenseNotConfiguredException extends LicenseException {
    private static final long serialVersionUID = 1L;

    public LicenseNotConfiguredException(String message) {
        super(message, ValidationResult.Reason.NOT_CONFIGURED.getCode());
    }
}
