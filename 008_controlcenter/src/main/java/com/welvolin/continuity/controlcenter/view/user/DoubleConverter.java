/*
 * Turns numbers and numeric text into Double values, with null for null or blank text.
 */
package com.welvolin.continuity.controlcenter.view.user;

import org.springframework.rules.closure.Closure;

/**
 * A simple converter of numbers and numeric strings to Double.
 *
 */
class DoubleConverter implements Closure {

    public Object call(Object argument) {

        if (argument == null) {
            return null;
        }

        if (argument instanceof Number) {
            return new Double(((Number) argument).doubleValue());
        }

        if (argument instanceof String) {
            String value = (String) argument;
            if (value.trim().equals("")) {
                return null;
            }

            if (value.trim().equals("-")) {
                return new Double(0);
            }

            // Commas are stripped as grouping marks and the parser ignores surrounding spaces, so
            // " 1,234.5 " becomes 1234.5; text like "12 kg" fails to parse and comes back as the
            // string.
            value = value.replaceAll(",", "");
            try {
                return new Double(value);
            } catch (NumberFormatException e) {
                return value;
            }
        }
        return new Double(argument.toString());
    }
}
