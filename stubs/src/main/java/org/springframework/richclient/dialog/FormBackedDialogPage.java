// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import javax.swing.JComponent;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.form.Form;

/** A dialog page showing a form; complete while the form has no errors, its message the form's first one. */
public class FormBackedDialogPage extends AbstractDialogPage {
    private final Form backingForm;

    public FormBackedDialogPage(Form backingForm) {
        this(backingForm, true);
    }

    public FormBackedDialogPage(Form backingForm, boolean autoConfigure) {
        super(backingForm.getId(), autoConfigure);
        this.backingForm = backingForm;
    }

    protected JComponent createControl() {
        JComponent control = backingForm.getControl();
        backingForm.newSingleLineResultsReporter(this);
        backingForm.addValidationListener(new ValidationListener() {
            public void validationResultsChanged(ValidationResults results) {
                setPageComplete(!results.getHasErrors());
            }
        });
        setPageComplete(!backingForm.hasErrors());
        return control;
    }
}
