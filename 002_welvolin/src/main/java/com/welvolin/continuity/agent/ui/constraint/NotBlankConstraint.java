package com.welvolin.continuity.agent.ui.constraint;

import org.apache.commons.lang.StringUtils;

/**
 * This class implements the {@link Constraint} interface to enforce a rule that defines the text
 * value must be a non-empty value.
 */
public class NotBlankConstraint implements Constraint<String> {

    /**
     * Measures that the provided text is not <code>null</code> and is not blank (i.e. it is an empty
     * text string with only whitespace).
     * @param value The text value to test.
     * @return <code>true</code> if the text is valid and is not an empty text string, otherwise <code>false</code>
     * is returned.
     */
    public boolean test(final String value) {
        // Null, empty and whitespace-only text all fail. For example, "  " is rejected, but " a "
        // passes.
        return StringUtils.isNotBlank(value);
    }
}
