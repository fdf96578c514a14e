// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint;

/** Holds when both values are equal (null equals null). */
public class EqualTo extends AbstractBinaryConstraint {
    public boolean test(Object argument1, Object argument2) {
        return argument1 == null ? argument2 == null : argument1.equals(argument2);
    }

    public String toString() {
        return "must be equal";
    }
}
