/*
 * Validation rule that passes a Long below 100000000000000000 and fails at or above it, building a
 * failure message that shows the limit as a byte size.
 */
package com.welvolin.continuity.controlcenter.constraint;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import org.apache.commons.io.FileUtils;
import org.springframework.rules.constraint.Constraint;

public class QuotaLessThanConstraint implements Constraint {

    /**
     * Text of the last failure, returned by toString; empty until a test fails and never cleared
     * by later passing tests.
     */
    private String message = "";

    public boolean test(Object argument) {
        // The argument must be a non-null Long; anything else fails this cast or the unboxing
        // below with an exception.
        Long model = (Long) argument;

        if (model >= 100000000000000000L) {
            message = ViewUtil.getMessage("quotaLessThanConstraint.message",
                new Object[] { FileUtils.byteCountToDisplaySize(100000000000000000L) });
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return message;
    }
}
