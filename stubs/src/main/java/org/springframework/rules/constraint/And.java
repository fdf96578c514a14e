// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Holds when all member constraints hold. */
public class And implements Constraint {
    private final List<Constraint> constraints = new ArrayList<Constraint>();

    public And() {
    }

    public And(Constraint[] constraints) {
        this.constraints.addAll(Arrays.asList(constraints));
    }

    public And add(Constraint constraint) {
        constraints.add(constraint);
        return this;
    }

    public List<Constraint> getConstraints() {
        return constraints;
    }

    public boolean test(Object argument) {
        for (Constraint c : constraints) {
            if (!c.test(argument)) {
                return false;
            }
        }
        return true;
    }

    /** True when a subclass gives its own test, so the members are not evaluated one by one. */
    public boolean overridesTest() {
        try {
            return getClass().getMethod("test", Object.class).getDeclaringClass() != And.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public String toString() {
        return constraints.isEmpty() ? "is invalid" : constraints.get(0).toString();
    }
}
