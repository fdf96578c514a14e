// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.value.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.springframework.binding.value.ValueChangeDetector;
import org.springframework.binding.value.ValueModel;

/** Listener handling shared by the value models. */
public abstract class AbstractValueModel implements ValueModel {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private ValueChangeDetector valueChangeDetector;

    public void addValueChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(VALUE_PROPERTY, listener);
    }

    public void setValueChangeDetector(ValueChangeDetector valueChangeDetector) {
        this.valueChangeDetector = valueChangeDetector;
    }

    protected boolean hasValueChanged(Object oldValue, Object newValue) {
        if (valueChangeDetector != null) {
            return valueChangeDetector.hasValueChanged(oldValue, newValue);
        }
        return oldValue == null ? newValue != null : !oldValue.equals(newValue);
    }

    protected void fireValueChange(Object oldValue, Object newValue) {
        if (hasValueChanged(oldValue, newValue)) {
            changeSupport.firePropertyChange(new java.beans.PropertyChangeEvent(this, VALUE_PROPERTY, oldValue, newValue));
        }
    }
}
