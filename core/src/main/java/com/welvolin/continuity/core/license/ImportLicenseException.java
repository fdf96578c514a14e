package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

public class ImportLicenseException extends LicenseException {
    private static final long serialVersionUID = 1L;
    private ValidationResult validationResult;

    public ValidationResult getValidationResult() {
        return validationResult;
    }

    public ImportLicenseException(ValidationResult validationResult) {
        super(String.valueOf(validationResult));
        this.validationResult = validationResult;
    }
}
