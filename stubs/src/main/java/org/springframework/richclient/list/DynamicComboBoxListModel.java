// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.list;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.springframework.binding.value.ValueModel;

/** A combo box model whose selection is the value of a value model. */
public class DynamicComboBoxListModel extends ComboBoxListModel {
    private final ValueModel selectedItemHolder;

    public DynamicComboBoxListModel(ValueModel selectedItemHolder, List items) {
        super(items);
        this.selectedItemHolder = selectedItemHolder;
        selectedItemHolder.addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fireContentsChanged(DynamicComboBoxListModel.this, -1, -1);
            }
        });
    }

    public Object getSelectedItem() {
        return selectedItemHolder.getValue();
    }

    public void setSelectedItem(Object item) {
        selectedItemHolder.setValue(item);
    }
}
