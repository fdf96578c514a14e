/*
 * Holds the input for turning off agent uninstall: a require-password flag plus a password and its
 * confirmation, exposed as bean properties named by the FLD_ constants. It also supplies its own
 * validation: getPropertyConstraint builds a Spring Rules set on its first call and answers each
 * property lookup from it. Both passwords must be present and at least five characters long, and
 * the confirmation must also equal the password.
 */
package com.welvolin.continuity.controlcenter.view.agentinstallation;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.EqualTo;
import org.springframework.rules.constraint.property.PropertiesConstraint;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.reporting.TypeResolvable;

public class DisableAgentUninstallModel implements PropertyConstraintProvider {
	
	public static final String FLD_REQUIRE_PASSWORD = "requirePassword";
	public static final String FLD_PASSWORD = "password";
	public static final String FLD_CONFIRMATION_PASSWORD = "confirmationPassword";
	
	private boolean requirePassword;
	
	private String password;
	
	private String confirmationPassword;
	
	private Rules validationRules;
	
	public boolean isRequirePassword() {
		return requirePassword;
	}
	
	public boolean getRequirePassword() {
		return requirePassword;
	}
	
	public void setRequirePassword(boolean requirePassword) {
		this.requirePassword = requirePassword;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmationPassword() {
		return confirmationPassword;
	}

	public void setConfirmationPassword(String confirmationPassword) {
		this.confirmationPassword = confirmationPassword;
	}

	@SuppressWarnings("serial")
	@Override
	public PropertyConstraint getPropertyConstraint(String propertyName) {
		// The rules are built on the first lookup and reused for every later one.
		if(validationRules == null) {
			initRules();
		}
		return validationRules.getPropertyConstraint(propertyName);
	}
	
	private void initRules() {
		validationRules = new Rules(getClass()) {
			@Override
			protected void initRules() {
				// Compares the values of the password and confirmation properties through
				// PasswordMatchConstraint; for example "secret1" against "secret2" fails even
				// though both pass the length checks.
				PropertiesConstraint bothPasswordsMatchConstraint = 
					new PropertiesConstraint(FLD_PASSWORD, new PasswordMatchConstraint(), FLD_CONFIRMATION_PASSWORD);
				
				// A four-character value such as "abcd" fails minLength(5).
				add(FLD_PASSWORD,
					all(new Constraint[] {
						required(),
						minLength(5)}));
				add(FLD_CONFIRMATION_PASSWORD,
					all(new Constraint[] {
						required(),
						minLength(5),
						bothPasswordsMatchConstraint}));
			}
		};
	}
	
	/**
	 * Custom {@link EqualTo} constraint that also implements the {@link TypeResolvable}
	 * interface allowing us to provide custom failure messages.
	 */
	private class PasswordMatchConstraint extends EqualTo implements TypeResolvable {

		/**
		 * The returned type key lets the rules reporting resolve a dedicated failure message
		 * instead of the generic EqualTo one.
		 */
		public String getType() {
			return "passwordConfirmationError";
		}
		
	}

	
}
