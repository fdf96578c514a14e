/*
 * Shows a form property's value as a JButton's text. The text is set when the control is bound and
 * again on each value change, and the button is enabled only while the binding is enabled and not
 * read-only.
 */
package com.welvolin.continuity.controlcenter.form.binding.swing;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.binding.support.CustomBinding;

/**
 * A JButton property value binding.
 */
public class JButtonBinding extends CustomBinding {

    private JButton button;

    public JButtonBinding(JButton button, FormModel formModel, String formPropertyPath) {
        super(formModel, formPropertyPath, null);
        this.button = button;
    }

    protected JComponent doBindControl() {
        ValueModel valueModel = getValueModel();

        // The cast requires the property to hold a String or null; any other type throws
        // ClassCastException here and in valueModelChanged.
        button.setText((String) valueModel.getValue());

        return button;
    }

    protected void readOnlyChanged() {
        button.setEnabled(isEnabled() && !isReadOnly());
    }

    protected void enabledChanged() {
        button.setEnabled(isEnabled() && !isReadOnly());
    }

    protected void valueModelChanged(Object newValue) {
        button.setText((String) newValue);
    }
}
