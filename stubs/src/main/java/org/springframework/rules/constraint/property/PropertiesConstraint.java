// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint.property;

import org.springframework.binding.PropertyAccessStrategy;
import org.springframework.rules.constraint.AbstractBinaryConstraint;

/** Relates the values of two properties through a binary constraint. */
public class PropertiesConstraint extends AbstractPropertyConstraint {
    private final AbstractBinaryConstraint constraint;
    private final String otherPropertyName;

    public PropertiesConstraint(String propertyName, AbstractBinaryConstraint constraint, String otherPropertyName) {
        super(propertyName);
        this.constraint = constraint;
        this.otherPropertyName = otherPropertyName;
    }

    protected boolean test(PropertyAccessStrategy strategy) {
        return constraint.test(strategy.getPropertyValue(getPropertyName()), strategy.getPropertyValue(otherPropertyName));
    }

    public String toString() {
        return constraint.toString();
    }
}
