// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.swing;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.context.MessageSource;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.form.binding.Binder;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.builder.FormComponentInterceptorFactory;

/** Creates the bound controls of a form model's properties. */
public class SwingBindingFactory {
    private final FormModel formModel;

    public SwingBindingFactory(FormModel formModel) {
        this.formModel = formModel;
    }

    public FormModel getFormModel() {
        return formModel;
    }

    private SwingBinderSelectionStrategy strategy() {
        Object strategy = ApplicationServicesLocator.findService(SwingBinderSelectionStrategy.class);
        return strategy instanceof SwingBinderSelectionStrategy ? (SwingBinderSelectionStrategy) strategy : DEFAULT_STRATEGY;
    }

    private static final SwingBinderSelectionStrategy DEFAULT_STRATEGY = new SwingBinderSelectionStrategy();

    public Binding bindControl(JComponent control, String formPropertyPath) {
        return bindControl(control, formPropertyPath, Collections.EMPTY_MAP);
    }

    public Binding bindControl(JComponent control, String formPropertyPath, Map context) {
        Binder binder = strategy().selectBinder(control.getClass());
        return interceptBinding(binder.bind(control, formModel, formPropertyPath, context));
    }

    /** A control suiting the property's type: a check box for booleans, else a text field. */
    public Binding createBinding(String formPropertyPath) {
        Class type = formModel.getPropertyType(formPropertyPath);
        return createBinding(type == Boolean.class || type == boolean.class ? JCheckBox.class : JTextField.class, formPropertyPath);
    }

    public Binding createBinding(Class controlType, String formPropertyPath) {
        return createBinding(controlType, formPropertyPath, Collections.EMPTY_MAP);
    }

    public Binding createBinding(Class controlType, String formPropertyPath, Map context) {
        JComponent control;
        try {
            control = (JComponent) controlType.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create a control of type " + controlType.getName(), e);
        }
        return bindControl(control, formPropertyPath, context);
    }

    public Binding createBoundTextField(String formPropertyPath) {
        return createBinding(JTextField.class, formPropertyPath);
    }

    /** A check box labelled by the message formId.property.label, else property.label, else the property. */
    public Binding createBoundCheckBox(String formPropertyPath) {
        Binding binding = createBinding(JCheckBox.class, formPropertyPath);
        MessageSource messages = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
        String key = formPropertyPath + ".label";
        String[] codes = formModel.getId() == null ? new String[] {key} : new String[] {formModel.getId() + "." + key, key};
        ((JCheckBox) binding.getControl()).setText(messages == null ? formPropertyPath
                : messages.getMessage(new DefaultMessageSourceResolvable(codes, formPropertyPath), Locale.getDefault()));
        return binding;
    }

    public Binding createBoundSpinner(String formPropertyPath) {
        return createBinding(JSpinner.class, formPropertyPath);
    }

    public Binding createBoundComboBox(String formPropertyPath, List selectableItems) {
        return createBinding(JComboBox.class, formPropertyPath, createContext(DefaultBinders.SELECTABLE_ITEMS_KEY, selectableItems));
    }

    public Binding createBoundComboBox(String formPropertyPath, Object[] selectableItems) {
        return createBoundComboBox(formPropertyPath, Arrays.asList(selectableItems));
    }

    public Binding createBoundComboBox(String formPropertyPath, ValueModel selectableItemsHolder) {
        return createBinding(JComboBox.class, formPropertyPath, createContext(DefaultBinders.SELECTABLE_ITEMS_KEY, selectableItemsHolder));
    }

    /** Items from another property of the form; each shown by its property renderedItemProperty. */
    public Binding createBoundComboBox(String formPropertyPath, String selectableItemsProperty, String renderedItemProperty) {
        Map context = createContext(DefaultBinders.SELECTABLE_ITEMS_KEY, formModel.getValueModel(selectableItemsProperty));
        context.put(DefaultBinders.RENDERED_PROPERTY_KEY, renderedItemProperty);
        return createBinding(JComboBox.class, formPropertyPath, context);
    }

    public Binding createBoundList(String formPropertyPath, List selectableItems) {
        return createBinding(JList.class, formPropertyPath, createContext(DefaultBinders.SELECTABLE_ITEMS_KEY, selectableItems));
    }

    public Map createContext(String key, Object value) {
        Map context = new HashMap();
        context.put(key, value);
        return context;
    }

    /** Lets the form component interceptor see the bound control. */
    public Binding interceptBinding(Binding binding) {
        Object factory = ApplicationServicesLocator.findService(FormComponentInterceptorFactory.class);
        if (factory instanceof FormComponentInterceptorFactory) {
            ((FormComponentInterceptorFactory) factory).getInterceptor(formModel).processComponent(binding.getProperty(), binding.getControl());
        }
        return binding;
    }
}
