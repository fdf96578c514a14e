// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint;

/** A constraint over two values; as a unary constraint it takes a two-element array. */
public abstract class AbstractBinaryConstraint implements Constraint {
    public abstract boolean test(Object argument1, Object argument2);

    public boolean test(Object argument) {
        if (argument instanceof Object[] && ((Object[]) argument).length == 2) {
            Object[] pair = (Object[]) argument;
            return test(pair[0], pair[1]);
        }
        throw new IllegalArgumentException("A binary constraint needs two arguments");
    }

    public String toString() {
        return "is invalid";
    }
}
