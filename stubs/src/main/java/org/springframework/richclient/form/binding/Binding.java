// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;

/** A control bound to a property of a form model. */
public interface Binding {
    JComponent getControl();

    FormModel getFormModel();

    String getProperty();
}
