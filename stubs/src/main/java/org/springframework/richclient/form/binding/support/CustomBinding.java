// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;

/** A binding whose control code is the subclass's: model changes arrive in valueModelChanged. */
public abstract class CustomBinding extends AbstractBinding {
    protected CustomBinding(FormModel formModel, String formPropertyPath, Class requiredSourceClass) {
        super(formModel, formPropertyPath, requiredSourceClass);
    }

    public JComponent getControl() {
        boolean first = !bound;
        JComponent control = super.getControl();
        if (first) {
            bound = true;
            getValueModel().addValueChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    valueModelChanged(evt.getNewValue());
                }
            });
        }
        return control;
    }

    private boolean bound;

    protected abstract void valueModelChanged(Object newValue);
}
