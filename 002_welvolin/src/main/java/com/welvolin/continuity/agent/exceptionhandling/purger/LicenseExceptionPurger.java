/*
 * Swaps a LicenseException whose failure code parses to the EXPIRED reason for a new
 * LicenseExpiredException. Other throwables, and license failures with any other reason, come back
 * unchanged.
 */
package com.welvolin.continuity.agent.exceptionhandling.purger;

import com.welvolin.continuity.agent.exceptionhandling.ExceptionPurger;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.license.LicenseExpiredException;

public class LicenseExceptionPurger implements ExceptionPurger {

    @Override
    public Throwable purge(Throwable e) {

        if (!(e instanceof LicenseException))
            return e;

        LicenseException le = (LicenseException) e;
        int licenseFailureCode = le.getFailureCode();

        // The numeric failure code is turned into a Reason so that the switch can pick out the
        // expired case.
        ValidationResult.Reason reason = ValidationResult.Reason.parse(licenseFailureCode);

        switch (reason) {
            case EXPIRED:
                // The replacement is built with no arguments, so nothing from the original
                // exception is passed to it.
                return new LicenseExpiredException();
            default:
                return e;
        }

    }

}
