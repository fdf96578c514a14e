// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.list;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.springframework.beans.BeanWrapperImpl;

/**
 * A combo box editor that shows one property of the selected bean in an inner editor; setting
 * an editor as item makes it the inner editor.
 */
public class BeanPropertyValueComboBoxEditor implements ComboBoxEditor {
    private ComboBoxEditor inner;
    private final String renderedProperty;
    private Object current;

    public BeanPropertyValueComboBoxEditor(String renderedProperty) {
        this(new BasicComboBoxEditor(), renderedProperty);
    }

    public BeanPropertyValueComboBoxEditor(ComboBoxEditor inner, String renderedProperty) {
        this.inner = inner;
        this.renderedProperty = renderedProperty;
    }

    public Component getEditorComponent() {
        return inner.getEditorComponent();
    }

    public void setItem(Object item) {
        if (item instanceof ComboBoxEditor) {
            inner = (ComboBoxEditor) item;
            return;
        }
        current = item;
        inner.setItem(item == null || renderedProperty == null ? item : new BeanWrapperImpl(item).getPropertyValue(renderedProperty));
    }

    public Object getItem() {
        Object edited = inner.getItem();
        if (current != null && renderedProperty != null && edited != null
                && edited.equals(new BeanWrapperImpl(current).getPropertyValue(renderedProperty))) {
            return current;
        }
        return edited;
    }

    public void selectAll() {
        inner.selectAll();
    }

    public void addActionListener(ActionListener l) {
        inner.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        inner.removeActionListener(l);
    }
}
