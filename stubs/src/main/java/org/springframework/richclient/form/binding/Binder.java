// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding;

import java.util.Map;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;

/** Binds controls of one kind to form properties. */
public interface Binder {
    Binding bind(FormModel formModel, String formPropertyPath, Map context);

    Binding bind(JComponent control, FormModel formModel, String formPropertyPath, Map context);
}
