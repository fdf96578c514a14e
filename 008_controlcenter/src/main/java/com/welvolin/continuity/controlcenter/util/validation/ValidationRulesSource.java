/*
 * Registers validation rules for the Spring Rich Client rules framework. The constructor builds
 * two rule sets, both bound to UserModel, and adds them. Each rule set makes its listed properties
 * required.
 */
package com.welvolin.continuity.controlcenter.util.validation;

import com.welvolin.continuity.controlcenter.view.user.UserModel;

import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.support.DefaultRulesSource;

public class ValidationRulesSource extends DefaultRulesSource {

	public ValidationRulesSource() {
		addRules(createUserRules());
		addRules(createGroupRules());
	}


	private Rules createUserRules() {
		return new Rules(UserModel.class) {
			// initRules fills this anonymous Rules subclass with property-to-constraint pairs.
			protected void initRules() {
				add("userName", getUserNameValueConstraint());
			}
		};
	}

	private Rules createGroupRules() {
		return new Rules(UserModel.class) {
			protected void initRules() {
				add("userName", getUserNameValueConstraint());
				add("groupName", getGroupNameValueConstraint());
			}
		};
	}

	private Constraint getUserNameValueConstraint() {
		// all() combines its constraints with AND, so further checks for the property can be added
		// to this array. With required() alone, the value must simply be present.
		return all(new Constraint[] { required() });
	}

	private Constraint getGroupNameValueConstraint() {
		return all(new Constraint[] { required() });
	}

}
