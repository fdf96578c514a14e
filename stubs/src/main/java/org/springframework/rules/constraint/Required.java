// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint;

import java.util.Collection;
import java.util.Map;

/** Holds for a value that is present: not null, not blank text, not an empty collection or array. */
public class Required implements Constraint {
    private static final Required INSTANCE = new Required();

    public static Required instance() {
        return INSTANCE;
    }

    public boolean test(Object argument) {
        if (argument == null) {
            return false;
        }
        if (argument instanceof CharSequence) {
            return argument.toString().trim().length() > 0;
        }
        if (argument instanceof Collection) {
            return !((Collection<?>) argument).isEmpty();
        }
        if (argument instanceof Map) {
            return !((Map<?, ?>) argument).isEmpty();
        }
        if (argument.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(argument) > 0;
        }
        return true;
    }

    public String toString() {
        return "is required";
    }
}
