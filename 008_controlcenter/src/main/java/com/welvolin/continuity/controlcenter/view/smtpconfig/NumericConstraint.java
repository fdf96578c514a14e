/*
 * A validation constraint that fails on null and otherwise passes only when the argument's string
 * form satisfies StringUtils.isNumeric. getType returns "nonNumeric" as the key for reporting a
 * failure.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import org.apache.commons.lang.StringUtils;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

/**
 * Validation constraint to ensure that the property's value only contains numbers.
 * 
 */
public class NumericConstraint implements Constraint, TypeResolvable {

	public boolean test(Object argument) {
		if (argument == null) {
			return false;
		} else {
			String port = argument.toString();
			return StringUtils.isNumeric(port);
		}
	}

	public String getType() {
		return "nonNumeric";
	}

}
