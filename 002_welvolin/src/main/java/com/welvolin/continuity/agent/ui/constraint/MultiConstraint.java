/*
 * Combines several constraints into one that passes only when every member passes, checked in
 * constructor order and stopping at the first failure; with no members it accepts any value.
 */
package com.welvolin.continuity.agent.ui.constraint;

import java.util.ArrayList;
import java.util.List;

public class MultiConstraint<T> implements Constraint<T> {

    private List<Constraint<T>> constraints = new ArrayList<Constraint<T>>();

    public MultiConstraint(Constraint<T>... constraints) {
        for (Constraint<T> constraint : constraints) {
            this.constraints.add(constraint);
        }
    }

    public boolean test(final T value) {
        for (Constraint<T> constraint : constraints) {
            if (!constraint.test(value)) {
                return false;
            }
        }
        return true;
    }
}
