package com.welvolin.continuity.core.domain.validator;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

public class NotNullValidator {
    private NotNullValidator() {
    }

    /** Throws ValidationException naming the value when it is null. */
    public static void validate(String name, Object value) {
        if (value == null) {
            throw new ValidationException(name + " may not be null");
        }
    }
}
