// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.binding.Binding;

/** Base of the bindings: binds the control once and follows the form's enabled and read-only state. */
public abstract class AbstractBinding implements Binding {
    private final FormModel formModel;
    private final String formPropertyPath;
    private final Class requiredSourceClass;
    private JComponent control;

    protected AbstractBinding(FormModel formModel, String formPropertyPath, Class requiredSourceClass) {
        this.formModel = formModel;
        this.formPropertyPath = formPropertyPath;
        this.requiredSourceClass = requiredSourceClass;
    }

    public FormModel getFormModel() {
        return formModel;
    }

    public String getProperty() {
        return formPropertyPath;
    }

    protected Class getRequiredSourceClass() {
        return requiredSourceClass;
    }

    public JComponent getControl() {
        if (control == null) {
            control = doBindControl();
            formModel.addPropertyChangeListener(FormModel.ENABLED_PROPERTY, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    enabledChanged();
                }
            });
            formModel.addPropertyChangeListener("readOnly", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    readOnlyChanged();
                }
            });
            if (!isEnabled()) {
                enabledChanged();
            }
            if (isReadOnly()) {
                readOnlyChanged();
            }
        }
        return control;
    }

    protected abstract JComponent doBindControl();

    protected ValueModel getValueModel() {
        return formModel.getValueModel(formPropertyPath);
    }

    protected Object getValue() {
        return getValueModel().getValue();
    }

    protected boolean isEnabled() {
        return formModel.isEnabled();
    }

    protected boolean isReadOnly() {
        return formModel.isReadOnly();
    }

    protected void enabledChanged() {
        if (control != null) {
            control.setEnabled(isEnabled() && !isReadOnly());
        }
    }

    protected void readOnlyChanged() {
        enabledChanged();
    }
}
