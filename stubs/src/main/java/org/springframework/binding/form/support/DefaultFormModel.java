// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.form.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.binding.PropertyAccessStrategy;
import org.springframework.binding.convert.Converter;
import org.springframework.binding.form.HierarchicalFormModel;
import org.springframework.binding.form.ValidatingFormModel;
import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.binding.validation.support.DefaultValidationMessage;
import org.springframework.binding.validation.support.DefaultValidationResults;
import org.springframework.binding.value.ValueModel;
import org.springframework.binding.value.support.AbstractValueModel;
import org.springframework.context.MessageSource;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.core.Severity;
import org.springframework.rules.PropertyConstraintProvider;
import org.springframework.rules.Rules;
import org.springframework.rules.constraint.Constraint;
import org.springframework.rules.constraint.property.PropertyConstraint;
import org.springframework.rules.constraint.property.PropertyValueConstraint;
import org.springframework.rules.reporting.TypeResolvable;
import org.springframework.rules.support.DefaultRulesSource;

/**
 * Form model over the properties of a bean. Buffered: edits stay in the model until commit();
 * unbuffered: edits are written to the bean at once. Every edit revalidates the values against the
 * bean's {@link PropertyConstraintProvider} (or the rules source) and updates the validation results.
 */
public class DefaultFormModel implements ValidatingFormModel {
    private String id;
    private Object formObject;
    private BeanWrapperImpl wrapper;
    private final boolean buffered;
    private final Map<String, PropertyModel> models = new LinkedHashMap<String, PropertyModel>();
    private final Map<String, Converter[]> converters = new HashMap<String, Converter[]>();
    private final Map<String, String> conversionErrors = new HashMap<String, String>();
    private final List<ValidationMessage> raised = new ArrayList<ValidationMessage>();
    private final List<HierarchicalFormModel> children = new ArrayList<HierarchicalFormModel>();
    private final DefaultValidationResults results = new DefaultValidationResults();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private HierarchicalFormModel parent;
    private boolean enabled = true;
    private boolean validating = true;
    private boolean dirty;

    public DefaultFormModel() {
        this(null, true);
    }

    public DefaultFormModel(Object formObject) {
        this(formObject, true);
    }

    public DefaultFormModel(Object formObject, boolean buffered) {
        this.buffered = buffered;
        setObject(formObject);
        validate();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getFormObject() {
        return formObject;
    }

    public void setFormObject(Object formObject) {
        Object old = this.formObject;
        for (HierarchicalFormModel child : children) {
            if (child.getFormObject() == old) {
                child.setFormObject(formObject);
            }
        }
        setObject(formObject);
        conversionErrors.clear();
        for (PropertyModel model : models.values()) {
            model.reset();
        }
        updateDirty();
        validate();
        changeSupport.firePropertyChange("formObject", null, formObject);
    }

    private void setObject(Object formObject) {
        this.formObject = formObject;
        this.wrapper = formObject == null ? null : new BeanWrapperImpl(formObject);
    }

    public ValueModel getValueModel(String propertyPath) {
        PropertyModel model = models.get(propertyPath);
        if (model == null) {
            model = new PropertyModel(propertyPath);
            models.put(propertyPath, model);
            validate();
        }
        return model;
    }

    public ValueModel getValueModel(final String propertyPath, final Class targetClass) {
        final ValueModel model = getValueModel(propertyPath);
        final Converter[] pair = converters.get(propertyPath);
        if (targetClass == null || (pair == null && (targetClass != String.class || getPropertyType(propertyPath) == String.class
                || getPropertyType(propertyPath) == null || !isSimple(getPropertyType(propertyPath))))) {
            return model;
        }
        return new ConvertingModel(model, propertyPath, targetClass, pair);
    }

    private static boolean isSimple(Class type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class;
    }

    public Class getPropertyType(String propertyPath) {
        if (wrapper == null || !wrapper.isReadableProperty(propertyPath)) {
            return null;
        }
        return wrapper.getPropertyType(propertyPath);
    }

    public void registerPropertyConverter(String propertyPath, Converter toConverter, Converter fromConverter) {
        converters.put(propertyPath, new Converter[] {toConverter, fromConverter});
    }

    public boolean isDirty() {
        if (dirty) {
            return true;
        }
        for (HierarchicalFormModel child : children) {
            if (child.isDirty()) {
                return true;
            }
        }
        return false;
    }

    private void updateDirty() {
        boolean old = dirty;
        dirty = false;
        for (PropertyModel model : models.values()) {
            dirty |= model.isBufferChanged();
        }
        changeSupport.firePropertyChange(DIRTY_PROPERTY, old, dirty);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;
        changeSupport.firePropertyChange(ENABLED_PROPERTY, old, enabled);
    }

    public boolean isReadOnly() {
        return false;
    }

    public void commit() {
        for (HierarchicalFormModel child : children) {
            child.commit();
        }
        for (PropertyModel model : models.values()) {
            model.commit();
        }
        updateDirty();
    }

    public void revert() {
        for (HierarchicalFormModel child : children) {
            child.revert();
        }
        conversionErrors.clear();
        for (PropertyModel model : models.values()) {
            model.reset();
        }
        updateDirty();
        validate();
    }

    public void addChild(HierarchicalFormModel child) {
        children.add(child);
        child.setParent(this);
    }

    public HierarchicalFormModel getParent() {
        return parent;
    }

    public void setParent(HierarchicalFormModel parent) {
        this.parent = parent;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    // validation

    public ValidationResults getValidationResults() {
        return results;
    }

    public boolean isValidating() {
        return validating;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
        validate();
    }

    public boolean getHasErrors() {
        return results.getHasErrors();
    }

    public void raiseValidationMessage(ValidationMessage message) {
        raised.add(message);
        validate();
    }

    public void clearValidationMessage(ValidationMessage message) {
        raised.remove(message);
        validate();
    }

    public void validate() {
        List<ValidationMessage> messages = new ArrayList<ValidationMessage>();
        if (validating && formObject != null) {
            for (Map.Entry<String, String> e : conversionErrors.entrySet()) {
                messages.add(new DefaultValidationMessage(e.getKey(), Severity.ERROR, e.getValue()));
            }
            PropertyConstraintProvider provider = constraintProvider();
            if (provider != null) {
                PropertyAccessStrategy current = new PropertyAccessStrategy() {
                    public Object getPropertyValue(String propertyPath) {
                        PropertyModel model = models.get(propertyPath);
                        return (model != null ? model : new PropertyModel(propertyPath)).getValue();
                    }
                };
                for (String property : constrainedProperties(provider)) {
                    if (conversionErrors.containsKey(property)) {
                        continue;
                    }
                    PropertyConstraint constraint = provider.getPropertyConstraint(property);
                    if (constraint != null && !constraint.test(current)) {
                        messages.add(new DefaultValidationMessage(property, Severity.ERROR, describe(property, constraint)));
                    }
                }
            }
        }
        messages.addAll(raised);
        boolean hadErrors = results.getHasErrors();
        results.setMessages(messages);
        changeSupport.firePropertyChange("hasErrors", hadErrors, results.getHasErrors());
    }

    private PropertyConstraintProvider constraintProvider() {
        if (formObject instanceof PropertyConstraintProvider) {
            return (PropertyConstraintProvider) formObject;
        }
        Object rulesSource = ApplicationServicesLocator.findService(DefaultRulesSource.class);
        return rulesSource == null ? null : ((DefaultRulesSource) rulesSource).getRules(formObject.getClass());
    }

    private Set<String> constrainedProperties(PropertyConstraintProvider provider) {
        Set<String> names = new LinkedHashSet<String>();
        if (provider instanceof Rules) {
            for (String name : ((Rules) provider).getPropertyNames()) {
                names.add(name);
            }
            return names;
        }
        names.addAll(models.keySet());
        return names;
    }

    private String describe(String property, Constraint constraint) {
        Constraint failed = constraint;
        if (constraint instanceof PropertyValueConstraint && ((PropertyValueConstraint) constraint).getLastFailed() != null) {
            failed = ((PropertyValueConstraint) constraint).getLastFailed();
        }
        String label = message(property + ".label", null, property);
        if (failed instanceof TypeResolvable) {
            String type = ((TypeResolvable) failed).getType();
            String text = message(type, new Object[] {label}, null);
            return text != null ? text : label + " " + type;
        }
        return label + " " + failed.toString().trim();
    }

    private static String message(String code, Object[] args, String defaultMessage) {
        MessageSource source = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        return source == null ? defaultMessage : source.getMessage(code, args, defaultMessage, Locale.getDefault());
    }

    /** The value model of one property; buffers edits when the form model is buffered. */
    private class PropertyModel extends AbstractValueModel {
        private final String property;
        private Object buffer;
        private boolean hasBuffer;
        private Object shown;
        private boolean shownKnown;

        PropertyModel(String property) {
            this.property = property;
        }

        private Object beanValue() {
            return wrapper != null && wrapper.isReadableProperty(property) ? wrapper.getPropertyValue(property) : null;
        }

        public Object getValue() {
            Object value = hasBuffer ? buffer : beanValue();
            if (!shownKnown) {
                shown = value;
                shownKnown = true;
            }
            return value;
        }

        /** Tells the listeners about the value they have not seen yet. */
        private void fireShown() {
            Object value = getValue();
            Object old = shown;
            shown = value;
            fireValueChange(old, value);
        }

        public void setValue(Object newValue) {
            Object old = getValue();
            Object value = newValue;
            conversionErrors.remove(property);
            Class type = getPropertyType(property);
            if (type != null && value != null && !type.isInstance(value) && !(type.isPrimitive() && !(value instanceof String))) {
                try {
                    value = "".equals(value) && type != String.class && !type.isPrimitive() ? null : wrapper.convertIfNecessary(value, type);
                } catch (RuntimeException e) {
                    conversionErrors.put(property, message(property + ".label", null, property) + " has an invalid value");
                }
            } else if (type != null && type.isPrimitive() && value instanceof String) {
                try {
                    value = wrapper.convertIfNecessary(value, type);
                } catch (RuntimeException e) {
                    conversionErrors.put(property, message(property + ".label", null, property) + " has an invalid value");
                }
            }
            boolean writable = wrapper != null && wrapper.isWritableProperty(property);
            if (!buffered && writable && !conversionErrors.containsKey(property)) {
                hasBuffer = false;
                wrapper.setPropertyValue(property, value);
            } else {
                buffer = value;
                hasBuffer = true;
            }
            fireShown();
            updateDirty();
            changeSupport.firePropertyChange(property, old, getValue());
            validate();
        }

        boolean isBufferChanged() {
            if (!hasBuffer) {
                return false;
            }
            Object bean = beanValue();
            return bean == null ? buffer != null : !bean.equals(buffer);
        }

        void commit() {
            if (hasBuffer && wrapper != null && wrapper.isWritableProperty(property) && !conversionErrors.containsKey(property)) {
                wrapper.setPropertyValue(property, buffer);
                hasBuffer = false;
                buffer = null;
            }
        }

        void reset() {
            hasBuffer = false;
            buffer = null;
            fireShown();
        }
    }

    /** Shows a property as another type, through registered converters or text conversion. */
    private class ConvertingModel extends AbstractValueModel implements PropertyChangeListener {
        private final ValueModel model;
        private final String property;
        private final Class targetClass;
        private final Converter[] pair;

        ConvertingModel(ValueModel model, String property, Class targetClass, Converter[] pair) {
            this.model = model;
            this.property = property;
            this.targetClass = targetClass;
            this.pair = pair;
            model.addValueChangeListener(this);
        }

        private Object to(Object value) {
            if (value == null) {
                return targetClass == String.class ? "" : null;
            }
            if (pair != null) {
                return pair[0].convert(value, targetClass, null);
            }
            return value.toString();
        }

        public Object getValue() {
            return to(model.getValue());
        }

        public void setValue(Object newValue) {
            if (pair != null) {
                model.setValue(newValue == null ? null : pair[1].convert(newValue, getPropertyType(property), null));
            } else {
                model.setValue(newValue);
            }
        }

        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            try {
                fireValueChange(to(evt.getOldValue()), to(evt.getNewValue()));
            } catch (RuntimeException e) {
                fireValueChange(null, getValue());
            }
        }
    }
}
