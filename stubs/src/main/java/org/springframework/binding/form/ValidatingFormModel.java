// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.form;

import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.ValidationResults;

/** A form model that validates its values against the rules of the form object. */
public interface ValidatingFormModel extends HierarchicalFormModel {
    ValidationResults getValidationResults();

    boolean isValidating();

    void setValidating(boolean validating);

    void validate();

    boolean getHasErrors();

    void raiseValidationMessage(ValidationMessage message);

    void clearValidationMessage(ValidationMessage message);
}
