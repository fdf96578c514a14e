/*
 * Two-way binding between a form property and a JSpinner. Binding copies the current value into
 * the spinner, then an inner adapter carries later changes across in both directions, with a flag
 * that stops model updates from echoing back. The spinner is enabled only while the binding is
 * enabled and not read-only.
 */
package com.welvolin.continuity.controlcenter.form.binding.swing;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.binding.value.support.AbstractValueModelAdapter;
import org.springframework.richclient.form.binding.support.AbstractBinding;

public class JSpinnerBinding extends AbstractBinding {

    private JSpinner spinner;

    public JSpinnerBinding(JSpinner spinner, FormModel formModel, String formPropertyPath) {
        super(formModel, formPropertyPath, null);
        this.spinner = spinner;
    }

    protected JComponent doBindControl() {
        ValueModel valueModel = getValueModel();

        // The value is set before the adapter registers its listener, so this first write is never
        // reported back to the model.
        spinner.setValue(valueModel.getValue());

        // the adapter registers itself as change listener on the spinner
        new SpinnerValueModelAdapter(valueModel);

        return spinner;
    }

    protected void readOnlyChanged() {
        spinner.setEnabled(isEnabled() && !isReadOnly());
    }

    protected void enabledChanged() {
        spinner.setEnabled(isEnabled() && !isReadOnly());
    }

    private class SpinnerValueModelAdapter extends AbstractValueModelAdapter implements ChangeListener {
        private boolean settingValue;

        public SpinnerValueModelAdapter(ValueModel valueModel) {
            super(valueModel);
            spinner.addChangeListener(this);
        }

        protected void valueModelValueChanged(Object newValue) {
            // The finally block clears the flag even if setValue rejects the value, so later user
            // edits are still passed to the model.
            try {
                settingValue = true;
                spinner.setValue(newValue);
            } finally {
                settingValue = false;
            }
        }

        public void stateChanged(ChangeEvent e) {
            if (!settingValue) {
                adaptedValueChanged(spinner.getValue());
            }
        }
    }
}
