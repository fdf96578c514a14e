// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding;

/** Reads property values of a domain object (or of a form model's current values). */
public interface PropertyAccessStrategy {
    Object getPropertyValue(String propertyPath);
}
