// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.validation.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.core.Severity;

/** The live validation results of a form model. */
public class DefaultValidationResults implements ValidationResults {
    private final Set<ValidationMessage> messages = new LinkedHashSet<ValidationMessage>();
    private final List<ValidationListener> listeners = new ArrayList<ValidationListener>();

    public boolean getHasErrors() {
        return has(Severity.ERROR);
    }

    public boolean getHasWarnings() {
        return has(Severity.WARNING);
    }

    private boolean has(Severity severity) {
        for (ValidationMessage m : messages) {
            if (m.getSeverity() == severity) {
                return true;
            }
        }
        return false;
    }

    public int getMessageCount() {
        return messages.size();
    }

    public int getMessageCount(String propertyName) {
        return getMessages(propertyName).size();
    }

    public int getMessageCount(Severity severity) {
        int count = 0;
        for (ValidationMessage m : messages) {
            if (m.getSeverity() == severity) {
                count++;
            }
        }
        return count;
    }

    public Set getMessages() {
        return new LinkedHashSet<ValidationMessage>(messages);
    }

    public Set getMessages(String propertyName) {
        Set<ValidationMessage> result = new LinkedHashSet<ValidationMessage>();
        for (ValidationMessage m : messages) {
            if (propertyName == null ? m.getProperty() == null : propertyName.equals(m.getProperty())) {
                result.add(m);
            }
        }
        return result;
    }

    /** Replaces all messages and tells the listeners when anything changed. */
    public void setMessages(Collection<ValidationMessage> newMessages) {
        if (sameTexts(newMessages)) {
            return;
        }
        messages.clear();
        messages.addAll(newMessages);
        fireChanged();
    }

    private boolean sameTexts(Collection<ValidationMessage> newMessages) {
        if (newMessages.size() != messages.size()) {
            return false;
        }
        List<String> a = new ArrayList<String>();
        for (ValidationMessage m : messages) {
            a.add(m.getProperty() + "|" + m.getSeverity() + "|" + m.getMessage());
        }
        for (ValidationMessage m : newMessages) {
            if (!a.remove(m.getProperty() + "|" + m.getSeverity() + "|" + m.getMessage())) {
                return false;
            }
        }
        return true;
    }

    public void fireChanged() {
        for (ValidationListener l : new ArrayList<ValidationListener>(listeners)) {
            l.validationResultsChanged(this);
        }
    }

    public void addValidationListener(ValidationListener listener) {
        listeners.add(listener);
    }
}
