/*
 * Static factories that return a new NotBlankConstraint or PortNumberConstraint on each call.
 */
package com.welvolin.continuity.agent.ui.constraint;

public class Constraints {

    public static NotBlankConstraint notBlank() {
        return new NotBlankConstraint();
    }

    public static PortNumberConstraint portNumberConstraint() {
        return new PortNumberConstraint();
    }

}
