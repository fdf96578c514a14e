package com.welvolin.continuity.core.domain.validator;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

public class NonNegativeValidator {
    private NonNegativeValidator() {
    }

    /** Throws ValidationException naming the value when it is below 0. */
    public static void validate(String name, long value) {
        if (value < 0) {
            throw new ValidationException(name + " may not be negative: " + value);
        }
    }
}
