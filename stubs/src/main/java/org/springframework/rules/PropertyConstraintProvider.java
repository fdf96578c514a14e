// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules;

import org.springframework.rules.constraint.property.PropertyConstraint;

/** Gives the validation constraint of a property, or null when it has none. */
public interface PropertyConstraintProvider {
    PropertyConstraint getPropertyConstraint(String propertyName);
}
