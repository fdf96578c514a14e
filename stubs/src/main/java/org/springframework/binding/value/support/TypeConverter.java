// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.value.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.springframework.binding.value.ValueModel;
import org.springframework.rules.closure.Closure;

/** Shows a value model through a pair of conversions: one for reading, one for writing. */
public class TypeConverter extends AbstractValueModel implements PropertyChangeListener {
    private final ValueModel wrapped;
    private final Closure convertTo;
    private final Closure convertFrom;

    public TypeConverter(ValueModel wrapped, Closure convertTo, Closure convertFrom) {
        this.wrapped = wrapped;
        this.convertTo = convertTo;
        this.convertFrom = convertFrom;
        wrapped.addValueChangeListener(this);
    }

    public Object getValue() {
        return convertTo.call(wrapped.getValue());
    }

    public void setValue(Object newValue) {
        wrapped.setValue(convertFrom.call(newValue));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        fireValueChange(convertTo.call(evt.getOldValue()), convertTo.call(evt.getNewValue()));
    }
}
