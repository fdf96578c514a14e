package com.welvolin.continuity.agent.ui.constraint;

/**
 * This class implements the {@link Constraint} interface to set the rules for the valid range of values for a port
 * number.
 */
public class PortNumberConstraint implements Constraint<String> {

    /**
     * Defines the minimum allowable port number.
     */
    private static final int MIN_PORT = 1;

    /**
     * Defines the maximum allowable port number.
     */
    private static final int MAX_PORT = 65535;

    /**
     * Validates that the provided text value is within the correct range for a port number.
     * @param value The text value to check.
     * @return <code>true</code> if the number is within the correct range, otherwise <code>false</code> is returned.
     */
    @Override
    public boolean test(final String value) {
        try {
            // Null, empty or non-numeric text, or a value outside the int range, throws
            // NumberFormatException and is treated as invalid. Surrounding spaces also fail, e.g.
            // " 80".
            final Integer portInt = Integer.parseInt(value);
            // Both bounds are inclusive: 1 and 65535 pass, 0 and 65536 fail.
            return portInt >= MIN_PORT && portInt <= MAX_PORT;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

}
