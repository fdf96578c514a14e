package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

public class LicenseExpiredException extends LicenseException {
    private static final long serialVersionUID = 1L;

    public LicenseExpiredException() {
        super("License expired", ValidationResult.Reason.EXPIRED.getCode());
    }
}
