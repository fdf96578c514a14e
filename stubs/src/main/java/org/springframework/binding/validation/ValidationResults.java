// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.validation;

import java.util.Set;

import org.springframework.richclient.core.Severity;

/** The current validation messages of a form model; listeners are told when they change. */
public interface ValidationResults {
    boolean getHasErrors();

    boolean getHasWarnings();

    int getMessageCount();

    int getMessageCount(String propertyName);

    int getMessageCount(Severity severity);

    Set getMessages();

    Set getMessages(String propertyName);

    void addValidationListener(ValidationListener listener);
}
