// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint.property;

import org.springframework.binding.PropertyAccessStrategy;
import org.springframework.rules.constraint.And;
import org.springframework.rules.constraint.Constraint;

/**
 * Applies a constraint to the value of one property. Inside the constraint (and inside nested
 * {@link And}s) property constraints get the whole object, value constraints the value.
 */
public class PropertyValueConstraint extends AbstractPropertyConstraint {
    private final Constraint valueConstraint;
    private Constraint lastFailed;

    public PropertyValueConstraint(String propertyName, Constraint valueConstraint) {
        super(propertyName);
        this.valueConstraint = valueConstraint;
    }

    /** The innermost constraint that failed in the last test. */
    public Constraint getLastFailed() {
        return lastFailed;
    }

    protected boolean test(PropertyAccessStrategy strategy) {
        lastFailed = null;
        return eval(valueConstraint, strategy, strategy.getPropertyValue(getPropertyName()));
    }

    private boolean eval(Constraint c, PropertyAccessStrategy strategy, Object value) {
        if (c instanceof And && !((And) c).overridesTest()) {
            for (Constraint member : ((And) c).getConstraints()) {
                if (!eval(member, strategy, value)) {
                    return false;
                }
            }
            return true;
        }
        if (c instanceof PropertyValueConstraint) {
            boolean ok = ((PropertyValueConstraint) c).test(strategy);
            if (!ok) {
                lastFailed = ((PropertyValueConstraint) c).getLastFailed();
            }
            return ok;
        }
        boolean ok = c instanceof PropertyConstraint ? c.test(strategy) : c.test(value);
        if (!ok) {
            lastFailed = c;
        }
        return ok;
    }

    public String toString() {
        return valueConstraint.toString();
    }
}
