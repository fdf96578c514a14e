package com.welvolin.continuity.core.domain.validator;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;
import org.junit.Test;

public class ValidatorTest {

    @Test(expected = ValidationException.class)
    public void aMissingValueFails() {
        NotNullValidator.validate("User", null);
    }

    @Test(expected = ValidationException.class)
    public void aNegativeValueFails() {
        NonNegativeValidator.validate("User.id", -1);
    }

    @Test
    public void storedUsersNeedAUserName() {
        ValidationException errors = new ValidationException();
        new DomainObjectValidator().validate(new User(1, "bob"), errors);
        assertEquals(0, errors.size());
        new DomainObjectValidator().validate(new User(2), errors);
        assertEquals(1, errors.size());
    }
}
