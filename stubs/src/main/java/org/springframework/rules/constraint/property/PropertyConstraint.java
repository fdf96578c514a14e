// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint.property;

import org.springframework.rules.constraint.Constraint;

/**
 * A constraint over one property of a domain object. {@link #test(Object)} takes a
 * {@link org.springframework.binding.PropertyAccessStrategy} or the domain object itself.
 */
public interface PropertyConstraint extends Constraint {
    String getPropertyName();
}
