// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.value;

import java.beans.PropertyChangeListener;

/** A value that can be read, written and observed. Listeners get a change of property "value". */
public interface ValueModel {
    String VALUE_PROPERTY = "value";

    Object getValue();

    void setValue(Object newValue);

    void addValueChangeListener(PropertyChangeListener listener);
}
