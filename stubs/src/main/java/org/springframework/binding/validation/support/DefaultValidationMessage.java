// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.validation.support;

import org.springframework.binding.validation.ValidationMessage;
import org.springframework.richclient.core.DefaultMessage;
import org.springframework.richclient.core.Severity;

/** A validation message of a property. */
public class DefaultValidationMessage extends DefaultMessage implements ValidationMessage {
    private final String property;

    public DefaultValidationMessage(String property, Severity severity, String message) {
        super(message, severity);
        this.property = property;
    }

    public String getProperty() {
        return property;
    }
}
