// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.form;

import java.beans.PropertyChangeListener;

import org.springframework.binding.convert.Converter;
import org.springframework.binding.value.ValueModel;

/** The values a form edits: one value model per property of the form object. */
public interface FormModel {
    String ENABLED_PROPERTY = "enabled";
    String DIRTY_PROPERTY = "dirty";

    String getId();

    Object getFormObject();

    void setFormObject(Object formObject);

    ValueModel getValueModel(String propertyPath);

    /** The value model of a property seen as the given type (text controls use String). */
    ValueModel getValueModel(String propertyPath, Class targetClass);

    Class getPropertyType(String propertyPath);

    void registerPropertyConverter(String propertyPath, Converter toConverter, Converter fromConverter);

    boolean isDirty();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isReadOnly();

    void commit();

    void revert();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
