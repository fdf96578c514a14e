// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.binding.value.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.springframework.binding.value.ValueModel;
import org.springframework.binding.value.support.AbstractValueModelAdapter;

/** Writes the text of a text component to a value model on every keystroke. */
public class AsYouTypeTextComponentAdapter extends AbstractValueModelAdapter implements DocumentListener {
    private final JTextComponent control;
    private boolean settingText;

    public AsYouTypeTextComponentAdapter(JTextComponent control, ValueModel valueModel) {
        super(valueModel);
        this.control = control;
        initalizeAdaptedValue();
        control.getDocument().addDocumentListener(this);
    }

    protected void valueModelValueChanged(Object newValue) {
        String text = newValue == null ? "" : newValue.toString();
        if (!text.equals(control.getText())) {
            settingText = true;
            try {
                control.setText(text);
            } finally {
                settingText = false;
            }
        }
    }

    private void textChanged() {
        if (!settingText) {
            adaptedValueChanged(control.getText());
        }
    }

    public void insertUpdate(DocumentEvent e) {
        textChanged();
    }

    public void removeUpdate(DocumentEvent e) {
        textChanged();
    }

    public void changedUpdate(DocumentEvent e) {
        textChanged();
    }
}
