// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form;

import java.util.Iterator;

import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.dialog.Messagable;

/** Shows the most severe (then the newest) validation message on a message receiver. */
public class SimpleValidationResultsReporter implements ValidationResultsReporter {
    private final ValidationResults resultsModel;
    private final Messagable messageReceiver;

    public SimpleValidationResultsReporter(ValidationResults resultsModel, Messagable messageReceiver) {
        this.resultsModel = resultsModel;
        this.messageReceiver = messageReceiver;
        resultsModel.addValidationListener(this);
        validationResultsChanged(resultsModel);
    }

    public boolean hasErrors() {
        return resultsModel.getHasErrors();
    }

    public void validationResultsChanged(ValidationResults results) {
        messageReceiver.setMessage(getValidationMessage(resultsModel));
    }

    protected ValidationMessage getValidationMessage(ValidationResults resultsModel) {
        ValidationMessage found = null;
        for (Iterator i = resultsModel.getMessages().iterator(); i.hasNext();) {
            ValidationMessage m = (ValidationMessage) i.next();
            if (found == null || found.getSeverity().compareTo(m.getSeverity()) < 0
                    || (found.getSeverity() == m.getSeverity() && found.getTimestamp() < m.getTimestamp())) {
                found = m;
            }
        }
        return found;
    }
}
