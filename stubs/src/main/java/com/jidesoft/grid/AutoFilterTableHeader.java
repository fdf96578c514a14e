// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.AutoFilterTableHeader (not served):
// a table header whose columns get a filter button (the right end of the header cell, marked with a
// funnel sign); it lists the column's values and filters the rows through the first
// FilterableTableModel of the table's model chain.
package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class AutoFilterTableHeader extends JTableHeader {

    private static final int BUTTON_WIDTH = 16;

    private boolean autoFilterEnabled;
    private boolean allowMultipleValues;
    private boolean showFilterIcon;
    private boolean showSortArrow = true;
    private final Map<Integer, AutoFilterBox> boxes = new HashMap<Integer, AutoFilterBox>();

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 && isInFilterButton(e.getPoint())) {
                    showFilterPopup(columnAtPoint(e.getPoint()));
                }
            }
        });
    }

    /** Lets subclasses change the filter box of a column, e.g. hide its filter button. */
    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
    }

    private AutoFilterBox getBox(int modelColumn) {
        AutoFilterBox box = boxes.get(modelColumn);
        if (box == null) {
            box = new AutoFilterBox(modelColumn);
            customizeAutoFilterBox(box);
            boxes.put(modelColumn, box);
        }
        return box;
    }

    boolean isInFilterButton(Point p) {
        int column = columnAtPoint(p);
        if (!autoFilterEnabled || column < 0 || getTable() == null
                || !getBox(getTable().convertColumnIndexToModel(column)).isFilterButtonVisible()) {
            return false;
        }
        Rectangle r = getHeaderRect(column);
        return p.x >= r.x + r.width - BUTTON_WIDTH;
    }

    boolean isShowSortArrow() {
        return showSortArrow;
    }

    /** The header text with the filter sign when the column has a filter button or an active filter. */
    Object decorateTitle(int column, Object title) {
        if (!autoFilterEnabled || column < 0 || getTable() == null) {
            return title;
        }
        int modelColumn = getTable().convertColumnIndexToModel(column);
        if (!getBox(modelColumn).isFilterButtonVisible()) {
            return title;
        }
        FilterableTableModel filterable = findFilterableModel();
        boolean active = filterable != null && filterable.getColumnValues(modelColumn) != null;
        return showFilterIcon || active ? title + (active ? "  [\u2207]" : "  \u2207") : title + "  \u25BE";
    }

    private FilterableTableModel findFilterableModel() {
        TableModel model = getTable().getModel();
        while (model instanceof DefaultTableModelWrapper) {
            if (model instanceof FilterableTableModel) {
                return (FilterableTableModel) model;
            }
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return null;
    }

    private void showFilterPopup(int column) {
        final FilterableTableModel filterable = findFilterableModel();
        if (filterable == null || column < 0) {
            return;
        }
        final int modelColumn = getTable().convertColumnIndexToModel(column);
        TableModel source = filterable.getActualModel();
        final Set<Object> values = new LinkedHashSet<Object>();
        for (int row = 0; row < source.getRowCount(); row++) {
            values.add(source.getValueAt(row, modelColumn));
        }
        final Set<Object> current = filterable.getColumnValues(modelColumn);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem all = new JMenuItem("(All)");
        all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filterable.setColumnValues(modelColumn, null);
                repaint();
            }
        });
        popup.add(all);
        for (final Object value : values) {
            String text = value == null ? "(Empty)" : value.toString();
            JMenuItem item = allowMultipleValues
                    ? new JCheckBoxMenuItem(text, current == null || current.contains(value)) : new JMenuItem(text);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Set<Object> chosen = new LinkedHashSet<Object>();
                    if (allowMultipleValues) {
                        Set<Object> before = filterable.getColumnValues(modelColumn);
                        chosen.addAll(before == null ? values : before);
                        if (!chosen.remove(value)) {
                            chosen.add(value);
                        }
                    } else {
                        chosen.add(value);
                    }
                    filterable.setColumnValues(modelColumn, chosen.size() == values.size() ? null : chosen);
                    repaint();
                }
            });
            popup.add(item);
        }
        Rectangle r = getHeaderRect(column);
        popup.show(this, r.x, r.y + r.height);
    }

    public void setAutoFilterEnabled(boolean autoFilterEnabled) {
        this.autoFilterEnabled = autoFilterEnabled;
        repaint();
    }

    public void setAllowMultipleValues(boolean allowMultipleValues) {
        this.allowMultipleValues = allowMultipleValues;
    }

    public void setShowFilterIcon(boolean showFilterIcon) {
        this.showFilterIcon = showFilterIcon;
        repaint();
    }

    public void setShowSortArrow(boolean showSortArrow) {
        this.showSortArrow = showSortArrow;
        repaint();
    }
}
