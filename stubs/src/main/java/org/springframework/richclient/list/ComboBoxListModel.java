// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.list;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A combo box model over a list. */
public class ComboBoxListModel extends AbstractListModel implements ComboBoxModel {
    private final List items;
    private Object selectedItem;

    public ComboBoxListModel() {
        this(new ArrayList());
    }

    public ComboBoxListModel(List items) {
        this.items = new ArrayList(items);
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.get(index);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Object item) {
        if (item == null ? selectedItem != null : !item.equals(selectedItem)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public void addElement(Object item) {
        items.add(item);
        fireIntervalAdded(this, items.size() - 1, items.size() - 1);
    }

    public boolean remove(Object item) {
        int index = items.indexOf(item);
        if (index < 0) {
            return false;
        }
        items.remove(index);
        if (item.equals(selectedItem)) {
            selectedItem = null;
        }
        fireIntervalRemoved(this, index, index);
        return true;
    }

    public Iterator iterator() {
        return new ArrayList(items).iterator();
    }
}
