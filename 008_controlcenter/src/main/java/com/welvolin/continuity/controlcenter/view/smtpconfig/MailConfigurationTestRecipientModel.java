package com.welvolin.continuity.controlcenter.view.smtpconfig;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * Bean behind the test-recipient form; it supplies the form's validation constraints through
 * PropertyConstraintProvider.
 */
public class MailConfigurationTestRecipientModel implements PropertyConstraintProvider
{
	/**
	 * This must match the "emailRecipient" property used by the getter, the setter and the bound
	 * text field.
	 */
	public static final String FLD_EMAIL_RECIPIENT   = "emailRecipient";
	private Rules validationRules;       // validate the model against custom rules
	private String emailRecipient;
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public MailConfigurationTestRecipientModel()
	{
		super();
		// The rules are built here, so they already exist when the form first asks for a
		// constraint.
		initRules();
	}

	/**
	 * @return the email recipient
	 */
	public String getEmailRecipient()
	{
		return emailRecipient;
	}

	/**
	 * @param emailRecipient
	 */
	public void setEmailRecipient(String emailRecipient)
	{
		String oldEmailRecipient = this.emailRecipient;
		this.emailRecipient = emailRecipient;
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		this.propertyChangeSupport.firePropertyChange(FLD_EMAIL_RECIPIENT, oldEmailRecipient, emailRecipient);
	}

	/**
	 * The rules for validating this form bean; the method relies on the Spring Rich Client
	 * Rules object for delivering the actual mechanics for constraint handling. These rules
	 * are used to associate various validation constraints with one or more properties.
	 */
	protected void initRules()
	{
		validationRules = new Rules(getClass())
		{
			protected void initRules()
			{
				// all() passes only if both constraints pass: the field is present and it
				// satisfies ValidEmailConstraint.
				add(FLD_EMAIL_RECIPIENT, all(new Constraint[] {required(), new ValidEmailConstraint()}));
			}
		};
	}

	public PropertyConstraint getPropertyConstraint(String propertyName)
	{
		return validationRules.getPropertyConstraint(propertyName);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	// so the validation objects can fire their property changes
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
