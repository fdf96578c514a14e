// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.builder.support;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.builder.FormComponentInterceptor;

/** Base of the interceptors that work with a form model's validation. */
public abstract class ValidationInterceptor implements FormComponentInterceptor {
    private final FormModel formModel;

    protected ValidationInterceptor(FormModel formModel) {
        this.formModel = formModel;
    }

    protected FormModel getFormModel() {
        return formModel;
    }

    public void processLabel(String propertyName, JComponent label) {
    }
}
