// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.swing;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

import org.springframework.richclient.form.binding.Binder;

/** Chooses the binder for a kind of control (the most specific registered control class). */
public class SwingBinderSelectionStrategy {
    private final Map<Class, Binder> binders = new LinkedHashMap<Class, Binder>();
    private boolean defaultsRegistered;

    protected void registerDefaultBinders() {
        registerBinderForControlType(JTextComponent.class, new DefaultBinders.TextComponentBinder());
        registerBinderForControlType(JToggleButton.class, new DefaultBinders.ToggleButtonBinder());
        registerBinderForControlType(JComboBox.class, new DefaultBinders.ComboBoxBinder());
        registerBinderForControlType(JList.class, new DefaultBinders.ListBinder());
        registerBinderForControlType(JLabel.class, new DefaultBinders.LabelBinder());
        registerBinderForControlType(JSpinner.class, new DefaultBinders.SpinnerBinder());
    }

    public void registerBinderForControlType(Class controlType, Binder binder) {
        binders.put(controlType, binder);
    }

    public Binder selectBinder(Class controlType) {
        synchronized (this) {
            if (!defaultsRegistered) {
                defaultsRegistered = true;
                registerDefaultBinders();
            }
        }
        for (Class c = controlType; c != null; c = c.getSuperclass()) {
            Binder binder = binders.get(c);
            if (binder != null) {
                return binder;
            }
        }
        throw new IllegalArgumentException("No binder for controls of type " + controlType.getName());
    }
}
