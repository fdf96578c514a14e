// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.form.binding.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.binding.form.FormModel;
import org.springframework.binding.value.ValueModel;
import org.springframework.binding.value.support.ValueHolder;
import org.springframework.richclient.form.binding.support.AbstractBinding;
import org.springframework.richclient.list.ComboBoxListModel;

/** Binds the selected item of a combo box; its items come from a value model (a list or an array). */
public class ComboBoxBinding extends AbstractBinding {
    private final JComboBox comboBox;
    private ValueModel selectableItemsHolder;
    private String renderedProperty;
    private ListCellRenderer renderer;
    private ComboBoxEditor editor;
    private Comparator comparator;
    private boolean updating;

    public ComboBoxBinding(JComboBox comboBox, FormModel formModel, String formPropertyPath) {
        super(formModel, formPropertyPath, null);
        this.comboBox = comboBox;
    }

    /** Items as a list, an array or a value model holding either. */
    public void setSelectableItems(Object selectableItems) {
        setSelectableItemsHolder(selectableItems instanceof ValueModel ? (ValueModel) selectableItems
                : new ValueHolder(selectableItems));
    }

    public void setSelectableItemsHolder(ValueModel holder) {
        this.selectableItemsHolder = holder;
    }

    public Object getSelectableItems() {
        return selectableItemsHolder;
    }

    public void setRenderedProperty(String renderedProperty) {
        this.renderedProperty = renderedProperty;
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.renderer = renderer;
    }

    public ListCellRenderer getRenderer() {
        return comboBox.getRenderer();
    }

    public void setEditor(ComboBoxEditor editor) {
        this.editor = editor;
        comboBox.setEditor(editor);
    }

    public ComboBoxEditor getEditor() {
        return editor != null ? editor : comboBox.getEditor();
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    protected JComboBox getComboBox() {
        return comboBox;
    }

    protected JComponent doBindControl() {
        if (selectableItemsHolder != null) {
            fillItems();
            selectableItemsHolder.addValueChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    fillItems();
                }
            });
        }
        if (renderer != null) {
            comboBox.setRenderer(renderer);
        } else if (renderedProperty != null) {
            comboBox.setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    Object shown = value == null ? "" : new BeanWrapperImpl(value).getPropertyValue(renderedProperty);
                    return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
                }
            });
        }
        select(getValue());
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updating) {
                    updating = true;
                    try {
                        getValueModel().setValue(comboBox.getSelectedItem());
                    } finally {
                        updating = false;
                    }
                }
            }
        });
        getValueModel().addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (!updating) {
                    select(evt.getNewValue());
                }
            }
        });
        return comboBox;
    }

    private void select(Object value) {
        updating = true;
        try {
            comboBox.setSelectedItem(value);
        } finally {
            updating = false;
        }
    }

    private void fillItems() {
        Object items = selectableItemsHolder.getValue();
        List list = new ArrayList();
        if (items instanceof Collection) {
            list.addAll((Collection) items);
        } else if (items instanceof Object[]) {
            list.addAll(Arrays.asList((Object[]) items));
        }
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        Object selected = getValue();
        updating = true;
        try {
            comboBox.setModel(new ComboBoxListModel(list));
            comboBox.setSelectedItem(selected);
        } finally {
            updating = false;
        }
    }
}
