// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.value.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.springframework.binding.value.ValueModel;

/** Connects a control to a value model: model changes go to the control, control edits to the model. */
public abstract class AbstractValueModelAdapter {
    private final ValueModel valueModel;
    private boolean updatingModel;

    public AbstractValueModelAdapter(ValueModel valueModel) {
        this.valueModel = valueModel;
        valueModel.addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (!updatingModel) {
                    valueModelValueChanged(evt.getNewValue());
                }
            }
        });
    }

    protected ValueModel getValueModel() {
        return valueModel;
    }

    protected void initalizeAdaptedValue() {
        valueModelValueChanged(valueModel.getValue());
    }

    protected abstract void valueModelValueChanged(Object newValue);

    protected void adaptedValueChanged(Object newValue) {
        updatingModel = true;
        try {
            valueModel.setValue(newValue);
        } finally {
            updatingModel = false;
        }
    }
}
