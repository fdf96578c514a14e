package com.welvolin.continuity.core.domain.validator;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

/**
 * Checks a domain object before it is stored, collecting the problems it finds.
 */
public interface DomainObjectValidator {
    void validate(DomainObject object, ValidationException errors);
}
