// Stand-in for the commercial JIDE class com.jidesoft.list.QuickListFilterField (not served): a text
// field whose text filters the elements of a list model (case-insensitive "contains" on their text);
// getDisplayListModel() gives the filtered elements and follows changes of the list model.
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class QuickListFilterField extends JPanel {

    private final JTextField textField = new JTextField(15);
    private final FilteredListModel displayListModel = new FilteredListModel();
    private ListModel listModel;

    private final ListDataListener sourceListener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            displayListModel.refresh();
        }

        public void intervalRemoved(ListDataEvent e) {
            displayListModel.refresh();
        }

        public void contentsChanged(ListDataEvent e) {
            displayListModel.refresh();
        }
    };

    public QuickListFilterField() {
        super(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                displayListModel.refresh();
            }

            public void removeUpdate(DocumentEvent e) {
                displayListModel.refresh();
            }

            public void changedUpdate(DocumentEvent e) {
                displayListModel.refresh();
            }
        });
    }

    public void setListModel(ListModel model) {
        if (listModel != null) {
            listModel.removeListDataListener(sourceListener);
        }
        listModel = model;
        if (model != null) {
            model.addListDataListener(sourceListener);
        }
        displayListModel.refresh();
    }

    public ListModel getDisplayListModel() {
        return displayListModel;
    }

    private class FilteredListModel extends AbstractListModel {
        private List<Object> elements = new ArrayList<Object>();

        void refresh() {
            int oldSize = elements.size();
            List<Object> result = new ArrayList<Object>();
            String text = textField.getText().trim().toLowerCase();
            if (listModel != null) {
                for (int i = 0; i < listModel.getSize(); i++) {
                    Object element = listModel.getElementAt(i);
                    if (text.length() == 0 || String.valueOf(element).toLowerCase().contains(text)) {
                        result.add(element);
                    }
                }
            }
            elements = result;
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            if (!result.isEmpty()) {
                fireIntervalAdded(this, 0, result.size() - 1);
            }
        }

        public int getSize() {
            return elements.size();
        }

        public Object getElementAt(int index) {
            return elements.get(index);
        }
    }
}
