// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.wizard;

import javax.swing.JComponent;

import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.richclient.form.Form;

/** A wizard page showing a form; complete while the form has no errors. */
public class FormBackedWizardPage extends AbstractWizardPage {
    private final Form backingForm;

    public FormBackedWizardPage(Form backingForm) {
        this(backingForm, true);
    }

    public FormBackedWizardPage(Form backingForm, boolean autoConfigure) {
        super(backingForm.getId(), autoConfigure);
        this.backingForm = backingForm;
        setPageComplete(!backingForm.hasErrors());
        backingForm.addValidationListener(new ValidationListener() {
            public void validationResultsChanged(ValidationResults results) {
                setPageComplete(!results.getHasErrors());
            }
        });
    }

    public Form getBackingForm() {
        return backingForm;
    }

    protected JComponent createControl() {
        JComponent control = backingForm.getControl();
        backingForm.newSingleLineResultsReporter(this);
        return control;
    }
}
