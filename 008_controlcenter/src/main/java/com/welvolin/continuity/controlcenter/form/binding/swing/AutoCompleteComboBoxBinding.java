package com.welvolin.continuity.controlcenter.form.binding.swing;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.form.binding.swing.ComboBoxBinding;

/**
 * Binds an editable, auto-completing combo box: a chosen item (as soon as it is selected), or the text typed into its editor
 * when the editor loses the focus, becomes the property's value.
 */
public class AutoCompleteComboBoxBinding extends ComboBoxBinding {

    public AutoCompleteComboBoxBinding(JComboBox comboBox, FormModel formModel, String formPropertyPath) {
        super(comboBox, formModel, formPropertyPath);
    }

    @Override
    protected JComponent doBindControl() {
        JComponent control = super.doBindControl();
        final JComboBox comboBox = getComboBox();
        // a chosen item reaches the property before the combo box's action listeners run (they read it)
        comboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED && !e.getItem().equals(getValueModel().getValue())) {
                    getValueModel().setValue(e.getItem());
                }
            }
        });
        Component editor = comboBox.getEditor().getEditorComponent();
        if (editor instanceof JTextComponent) {
            final JTextComponent text = (JTextComponent) editor;
            text.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    Object value = text.getText();
                    if (value != null && !value.equals(getValueModel().getValue())) {
                        getValueModel().setValue(value);
                    }
                }
            });
        }
        return control;
    }
}
