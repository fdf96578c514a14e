package com.welvolin.continuity.controlcenter.util.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A button in a table cell, as its renderer and its editor: pressing it tells the handlers the row
 * and column of the cell.
 */
@SuppressWarnings("serial")
public class TableButton extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /** Told when the button of a cell is pressed. */
    public interface TableButtonPressedHandler {
        void onButtonPress(int row, int column);
    }

    private final JButton renderButton;
    private final JButton editButton;
    private final List<TableButtonPressedHandler> handlers = new ArrayList<TableButtonPressedHandler>();
    private int row;
    private int column;

    public static TableButton createTableButton(String text) {
        return new TableButton(text);
    }

    private TableButton(String text) {
        renderButton = new JButton(text);
        editButton = new JButton(text);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
                for (TableButtonPressedHandler handler : handlers) {
                    handler.onButtonPress(row, column);
                }
            }
        });
    }

    public void addHandler(TableButtonPressedHandler handler) {
        handlers.add(handler);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return renderButton;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.row = row;
        this.column = column;
        return editButton;
    }

    public Object getCellEditorValue() {
        return null;
    }
}
