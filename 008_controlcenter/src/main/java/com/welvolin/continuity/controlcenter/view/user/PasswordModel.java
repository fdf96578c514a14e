/*
 * Bean holding one password string plus validation rules built in its constructor;
 * getPropertyConstraint hands a form the rule for a property name, and the only rule defined marks
 * the password as required.
 */
package com.welvolin.continuity.controlcenter.view.user;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class PasswordModel implements PropertyConstraintProvider {

	public static final String FLD_PASSWORD = "password";

	private String password;

	private Rules validationRules;

	public PasswordModel() {
		initRules();
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	protected void initRules() {
		validationRules = new Rules(getClass()) {
			protected void initRules() {
				// Registered under FLD_PASSWORD so the name matches the password getter and
				// setter.
				add(FLD_PASSWORD, all(new Constraint[] { required() }));
			}
		};
	}

	@Override
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		return validationRules.getPropertyConstraint(propertyName);
	}
}
