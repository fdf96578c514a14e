/*
 * Accepts a value only if its string form passes the shared EmailValidator. It reports failures
 * under the type key "invalidEmailAddressFormat", which is used to look up the message.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.common.util.validator.EmailValidator;

import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

public class ValidEmailConstraint implements Constraint, TypeResolvable {
    public ValidEmailConstraint() {
    }

    public boolean test(Object argument) {
        String emailAddress = argument.toString();
        return EmailValidator.getInstance().isValid(emailAddress);
    }

    public String getType() {
        return "invalidEmailAddressFormat";
    }
}
