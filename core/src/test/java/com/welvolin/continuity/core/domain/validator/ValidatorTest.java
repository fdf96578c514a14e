package com.welvolin.continuity.core.domain.validator;

import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;
import org.junit.Test;

public class ValidatorTest {

    @Test
    public void presentAndNonNegativeValuesPass() {
        NotNullValidator.validate("User", "bob");
        NonNegativeValidator.validate("User.id", 0);
    }

    @Test(expected = ValidationException.class)
    public void aMissingValueFails() {
        NotNullValidator.validate("User", null);
    }

    @Test(expected = ValidationException.class)
    public void aNegativeValueFails() {
        NonNegativeValidator.validate("User.id", -1);
    }
}
