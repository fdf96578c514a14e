package com.welvolin.continuity.agent.ui.constraint;

/**
 * This is the base implementation for defining a constraint used when building a set of rules
 * to define the legal values for text fields in the application.
 */
public interface Constraint<T> {

    /**
     * This method is invoked when testing a value against a constraint. If the value satisfies the content
     * of the constraint then this method will return <code>true</code>, otherwise <code>false</code> is returned
     * to indicate an illegal value.
     * @param value the value to check.
     * @return <code>true</code> if the value is legal, <code>false</code> otherwise.
     */
    boolean test(final T value);
}
