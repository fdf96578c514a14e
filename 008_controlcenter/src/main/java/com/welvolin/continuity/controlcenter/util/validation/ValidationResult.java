package com.welvolin.continuity.controlcenter.util.validation;

/**
 * The outcome of a validation: valid or not, with the message that tells why.
 */
public class ValidationResult {

    private final boolean valid;

    private final String message;

    public ValidationResult(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
