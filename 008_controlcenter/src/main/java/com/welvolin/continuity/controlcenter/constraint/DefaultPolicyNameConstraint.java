/*
 * Validation rule that rejects a policy name equal, ignoring case, to the literal "__default__" or
 * to the localized default policy name; any non-String value passes, and failures are reported
 * under type "policyNameReserved".
 */
package com.welvolin.continuity.controlcenter.constraint;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.reporting.TypeResolvable;

public class DefaultPolicyNameConstraint implements Constraint, TypeResolvable {

	public boolean test(Object object) {
		if (object instanceof String) {
			String policyName = (String) object;

			if( policyName.equalsIgnoreCase("__default__") 
					|| policyName.equalsIgnoreCase( ViewUtil.getMessage("policy.default.name") ) ) {
				return false;
			}
		}
		return true;
	}

	public String getType() {
		return "policyNameReserved";
	}
}
