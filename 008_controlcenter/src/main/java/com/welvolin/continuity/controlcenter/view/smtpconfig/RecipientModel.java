/*
 * Holds a single email address for a report recipient, together with its validation rules. The
 * setter fires a property change event so a bound text field and the validator see each edit. The
 * only rule requires the address to be present and to pass ValidEmailConstraint.
 */
package com.welvolin.continuity.controlcenter.view.smtpconfig;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;

public class RecipientModel implements PropertyConstraintProvider {
    public static final String FLD_EMAIL_RECIPIENT = "emailRecipient";
    private Rules validationRules;
    private String emailRecipient;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public RecipientModel() {
        // Rules are built at construction so getPropertyConstraint can be called immediately.
        initRules();
    }

    public String getEmailRecipient() {
        return emailRecipient;
    }

    public void setEmailRecipient(String emailRecipient) {
        String oldEmailRecipient = this.emailRecipient;
        this.emailRecipient = emailRecipient;

        // No event is sent when the old and new strings are equal.
        propertyChangeSupport.firePropertyChange(FLD_EMAIL_RECIPIENT, oldEmailRecipient, emailRecipient);
    }

    protected void initRules() {
        validationRules = new Rules(getClass()) {
            protected void initRules() {
                // all() combines the two constraints, so a value passes only if it is present and
                // also in a valid email format.
                add(FLD_EMAIL_RECIPIENT, all(new Constraint[]{required(), new ValidEmailConstraint()}));
            }

        };
    }

    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return validationRules.getPropertyConstraint(propertyName);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Convenience method for firing a property changed event.
     *
     * @param propertyName the name of the property
     * @param oldValue     old value
     * @param newValue     new value
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }


}
