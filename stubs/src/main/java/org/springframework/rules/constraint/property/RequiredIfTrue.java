// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint.property;

import org.springframework.binding.PropertyAccessStrategy;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.Required;

/** The property is required while the predicate holds for the object. */
public class RequiredIfTrue extends AbstractPropertyConstraint {
    private final Constraint predicate;

    public RequiredIfTrue(String propertyName, Constraint predicate) {
        super(propertyName);
        this.predicate = predicate;
    }

    protected boolean test(PropertyAccessStrategy strategy) {
        if (predicate.test(predicate instanceof PropertyConstraint ? strategy : strategy.getPropertyValue(getPropertyName()))) {
            return Required.instance().test(strategy.getPropertyValue(getPropertyName()));
        }
        return true;
    }

    public String toString() {
        return Required.instance().toString();
    }
}
