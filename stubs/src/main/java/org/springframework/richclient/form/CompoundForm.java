// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form;

import org.springframework.binding.form.ValidatingFormModel;

/** The parent form model of several page forms over one object. */
public class CompoundForm {
    private final ValidatingFormModel formModel;

    public CompoundForm() {
        this(null);
    }

    public CompoundForm(Object formObject) {
        formModel = FormModelHelper.createFormModel(formObject);
    }

    public ValidatingFormModel getFormModel() {
        return formModel;
    }

    public Object getFormObject() {
        return formModel.getFormObject();
    }

    public void setFormObject(Object formObject) {
        formModel.setFormObject(formObject);
    }

    public void commit() {
        formModel.commit();
    }
}
