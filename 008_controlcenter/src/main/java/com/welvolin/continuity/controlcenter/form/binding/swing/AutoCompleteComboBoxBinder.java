package com.welvolin.continuity.controlcenter.form.binding.swing;

import com.jidesoft.swing.AutoCompletionComboBox;

import java.util.Comparator;
import java.util.Map;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;

import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.support.AbstractBinder;
import org.springframework.richclient.list.BeanPropertyValueComboBoxEditor;
import org.springframework.util.Assert;

/**
 * Binds a form property to an auto-completing combo box. The selectable items, renderer, editor
 * and comparator come from the binding context.
 */
public class AutoCompleteComboBoxBinder extends AbstractBinder{
    /**
     * Context key holding a {@link ValueModel} whose value is the objects to pick from. This key must be set.
     */
    public static final String SELECTABLE_ITEMS_HOLDER_KEY = "selectableItems";

    /**
     * The key under which the comparator of the combobox can be found in the binding context. Optional.
     */
    public static final String COMPARATOR_KEY = "comparator";

    /**
     * The key under which the renderer of the combobox can be found in the binding context. Optional.
     */
    public static final String RENDERER_KEY = "renderer";

    /**
     * The key under which the editor of the combobox can be found in the binding context. Optional.
     */
    public static final String EDITOR_KEY = "editor";

    /**
     * The key under which the filter of the combobox can be found in the binding context. Optional.
     */
    public static final String FILTER_KEY = "filter";

    // context keys
    private static final String[] CONTEXT_KEYS = { SELECTABLE_ITEMS_HOLDER_KEY, COMPARATOR_KEY, RENDERER_KEY, EDITOR_KEY,
            FILTER_KEY };

    /**
     * Constructor.
     */
    public AutoCompleteComboBoxBinder() {
        super(null, CONTEXT_KEYS);
    }

    /**
     * Constructor.
     *
     * @param supportedContextKeys custom context keys
     */
    public AutoCompleteComboBoxBinder(String[] supportedContextKeys) {
        // The given keys replace the default CONTEXT_KEYS list.
        super(null, supportedContextKeys);
    }

    protected Binding doBind(JComponent control, FormModel formModel, String formPropertyPath, Map context) {
        // Only a JComboBox can be bound. The property path becomes the assertion message.
        Assert.isTrue(control instanceof JComboBox, formPropertyPath);
        AutoCompleteComboBoxBinding binding = new AutoCompleteComboBoxBinding((JComboBox) control, formModel, formPropertyPath);
        applyContext(binding, context);
        return binding;
    }

    /**
     * Apply the selectable items, renderer, editor and comparator found in the context to the
     * AutoCompleteComboBoxBinding. Subclasses can override this method to apply the context differently.
     *
     * @param binding The binding to which the context information will be applied.
     * @param context Map containing the context information, unqualified (without a page/form id prefix)
     */
    protected void applyContext(AutoCompleteComboBoxBinding binding, Map context) {
        // If a ValueModel holding the selectable items has been given then
        // tell the binding about it.
        if (context.containsKey(SELECTABLE_ITEMS_HOLDER_KEY)) {
            // Keys absent from the context leave the binding's own settings untouched.
            binding.setSelectableItemsHolder((ValueModel) context.get(SELECTABLE_ITEMS_HOLDER_KEY));
        }

        // If a renderer has been given then set it on the binding.
        if (context.containsKey(RENDERER_KEY)) {
            binding.setRenderer((ListCellRenderer) context.get(RENDERER_KEY));
        }

        // If a editor has been given then set it on the binding.
        if (context.containsKey(EDITOR_KEY)) {
            // Throws ClassCastException if the context value is not a ComboBoxEditor.
            ComboBoxEditor comboBoxEditor = (ComboBoxEditor) context.get(EDITOR_KEY);
            if (comboBoxEditor instanceof BeanPropertyValueComboBoxEditor) {
                BeanPropertyValueComboBoxEditor beanPropertyValueComboBoxEditor = (BeanPropertyValueComboBoxEditor) comboBoxEditor;
                // The bean-property editor wraps the binding's current editor, so it must receive
                // it before setEditor replaces that editor.
                beanPropertyValueComboBoxEditor.setItem(binding.getEditor());
            }
            binding.setEditor(comboBoxEditor);
        }

        // If a comparator has been given then set it on the binding.
        if (context.containsKey(COMPARATOR_KEY)) {
            binding.setComparator((Comparator) context.get(COMPARATOR_KEY));
        }
    }

    protected JComponent createControl(Map context) {
        AutoCompletionComboBox combobox = new AutoCompletionComboBox();
        // Non-strict mode lets the user type text that matches no listed item.
        combobox.setStrict(false);
        return combobox;
    }
}
