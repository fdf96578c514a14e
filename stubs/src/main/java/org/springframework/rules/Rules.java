// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.rules.constraint.And;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.Required;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.constraint.property.PropertyValueConstraint;

/** The validation rules of one domain class: a constraint per property, set up in {@link #initRules()}. */
public class Rules implements PropertyConstraintProvider {
    private final Class domainObjectType;
    private final Map<String, PropertyConstraint> propertyRules = new LinkedHashMap<String, PropertyConstraint>();

    public Rules(Class domainObjectType) {
        this.domainObjectType = domainObjectType;
        initRules();
    }

    protected void initRules() {
    }

    public Class getDomainObjectType() {
        return domainObjectType;
    }

    public PropertyConstraint getPropertyConstraint(String propertyName) {
        return propertyRules.get(propertyName);
    }

    public Iterable<String> getPropertyNames() {
        return propertyRules.keySet();
    }

    public void add(String propertyName, Constraint constraint) {
        PropertyConstraint existing = propertyRules.get(propertyName);
        Constraint c = existing == null ? constraint : new And(new Constraint[] {existing, constraint});
        propertyRules.put(propertyName, new PropertyValueConstraint(propertyName, c));
    }

    public void addRequired(String propertyName) {
        add(propertyName, required());
    }

    public void addRequired(String propertyName, Constraint constraint) {
        add(propertyName, all(new Constraint[] {required(), constraint}));
    }

    public Constraint all(Constraint[] constraints) {
        return new And(constraints);
    }

    public Constraint required() {
        return Required.instance();
    }

    public Constraint maxLength(final int length) {
        return new Constraint() {
            public boolean test(Object argument) {
                return argument == null || argument.toString().length() <= length;
            }

            public String toString() {
                return "must be at most " + length + " characters";
            }
        };
    }

    public Constraint minLength(final int length) {
        return new Constraint() {
            public boolean test(Object argument) {
                return argument != null && argument.toString().length() >= length;
            }

            public String toString() {
                return "must be at least " + length + " characters";
            }
        };
    }

    public Constraint gt(Comparable bound) {
        return compare(bound, 1, false, "must be greater than ");
    }

    public Constraint gte(Comparable bound) {
        return compare(bound, 1, true, "must be at least ");
    }

    public Constraint lt(Comparable bound) {
        return compare(bound, -1, false, "must be less than ");
    }

    public Constraint lte(Comparable bound) {
        return compare(bound, -1, true, "must be at most ");
    }

    private Constraint compare(final Comparable bound, final int sign, final boolean orEqual, final String text) {
        return new Constraint() {
            public boolean test(Object argument) {
                if (argument == null) {
                    return false;
                }
                int c;
                if (argument instanceof Number && bound instanceof Number) {
                    c = Double.compare(((Number) argument).doubleValue(), ((Number) bound).doubleValue());
                } else {
                    c = ((Comparable) argument).compareTo(bound);
                }
                return Integer.signum(c) == sign || (orEqual && c == 0);
            }

            public String toString() {
                return text + bound;
            }
        };
    }
}
