// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.QuickTableFilterField (not served):
// a text field whose text filters the rows of a table model; the filtered rows are given by
// getDisplayTableModel().
package com.jidesoft.grid;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends JPanel {

    private final JTextField textField = new JTextField(15);
    private FilterableTableModel displayTableModel;
    private int[] columnIndices;
    private boolean fromStart;

    public QuickTableFilterField() {
        this(null, null);
    }

    public QuickTableFilterField(TableModel tableModel) {
        this(tableModel, null);
    }

    public QuickTableFilterField(TableModel tableModel, int[] columnIndices) {
        super(new BorderLayout());
        this.columnIndices = columnIndices;
        add(textField, BorderLayout.CENTER);
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                applyFilter();
            }

            public void removeUpdate(DocumentEvent e) {
                applyFilter();
            }

            public void changedUpdate(DocumentEvent e) {
                applyFilter();
            }
        });
        if (tableModel != null) {
            setTableModel(tableModel);
        }
    }

    /** Filters this model from now on; getDisplayTableModel() gives a new model for it. */
    public void setTableModel(TableModel tableModel) {
        displayTableModel = new FilterableTableModel(tableModel);
        applyFilter();
    }

    public IFilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    /** The model columns searched; null searches all. */
    public void setColumnIndices(int[] columnIndices) {
        this.columnIndices = columnIndices;
        applyFilter();
    }

    /** When true a value must start with the text, otherwise it must contain it. */
    public void setFromStart(boolean fromStart) {
        this.fromStart = fromStart;
        applyFilter();
    }

    private void applyFilter() {
        if (displayTableModel != null) {
            displayTableModel.setQuickFilter(textField.getText(), columnIndices, fromStart);
        }
    }
}
