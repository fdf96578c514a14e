package com.welvolin.continuity.controlcenter.form.binding.swing;

import java.util.Map;

import javax.swing.JPasswordField;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.binding.Binder;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class ControlCenterBindingFactory extends SwingBindingFactory {

    public ControlCenterBindingFactory(FormModel formModel) {
        super(formModel);
    }

    /**
     * Creates and returns an auto-complete combo-box binding bound to the {@link ValueModel} denoted by the
     * specified form property.
     *
     * @param formPropertyPath the form property path relative to the form object held by the associated form model
     * @param selectableItemsHolder contains the list of selectable items to the combo box
     * @return the bound combo box
     */
    public Binding createBoundAutoCompleteComboBox(String formPropertyPath, ValueModel selectableItemsHolder) {

        // The items holder is the only context entry, so the renderer, editor and comparator keep
        // the binding's defaults.
        Map context = createContext(AutoCompleteComboBoxBinder.SELECTABLE_ITEMS_HOLDER_KEY, selectableItemsHolder);

        Binder binder = new AutoCompleteComboBoxBinder();
        Binding binding = binder.bind(getFormModel(), formPropertyPath, context);
        // Passes the binding through the factory's interceptors before returning it.
        interceptBinding(binding);
        return binding;
    }

    /**
     * Creates and returns a binding bound to an instance a password JTextField component bound to a formProperty.
     *
     * @param formProperty the form property path relative to the form object held by the associated form model.
     */
    public Binding createBoundPasswordField(String formProperty) {
        // The binder is chosen by control type, so this needs a binder registered for
        // JPasswordField.
        return createBinding(JPasswordField.class, formProperty);
    }
}
