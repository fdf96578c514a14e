// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.support;

import java.util.ArrayList;
import java.util.List;

import org.springframework.rules.Rules;
import org.springframework.rules.constraint.And;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.Required;

/** Holds the rules of domain classes that do not provide their own constraints. */
public class DefaultRulesSource {
    private final List<Rules> rules = new ArrayList<Rules>();

    public void addRules(Rules rules) {
        this.rules.add(rules);
    }

    /** The rules for the class or its nearest superclass, or null. */
    public Rules getRules(Class domainObjectType) {
        for (Class c = domainObjectType; c != null; c = c.getSuperclass()) {
            for (Rules r : rules) {
                if (r.getDomainObjectType() == c) {
                    return r;
                }
            }
        }
        return null;
    }

    protected Constraint all(Constraint[] constraints) {
        return new And(constraints);
    }

    protected Constraint required() {
        return Required.instance();
    }
}
