// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form;

import javax.swing.JComponent;

import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.binding.validation.ValidationListener;
import org.springframework.richclient.dialog.Messagable;

/** A component that edits an object through a form model. */
public interface Form {
    String getId();

    JComponent getControl();

    ValidatingFormModel getFormModel();

    Object getFormObject();

    void setFormObject(Object formObject);

    void commit();

    void revert();

    boolean hasErrors();

    boolean isDirty();

    void addValidationListener(ValidationListener listener);

    ValidationResultsReporter newSingleLineResultsReporter(Messagable messageReceiver);
}
