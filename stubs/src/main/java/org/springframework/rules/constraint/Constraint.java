// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint;

/** A predicate over one value. */
public interface Constraint {
    boolean test(Object argument);
}
