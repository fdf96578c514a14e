// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.HierarchicalTable (not served): a
// SortableTable whose rows can be expanded to show, beneath the row, the component that the
// HierarchicalTableComponentFactory builds for the HierarchicalTableModel's child value.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable {

    private HierarchicalTableComponentFactory componentFactory;
    private int hierarchicalColumn;
    private boolean singleExpansion;
    /** The child component of each expanded table row. */
    private Map<Integer, Component> expanded;

    public HierarchicalTable() {
        super();
    }

    public HierarchicalTable(TableModel model) {
        super(model);
    }

    private Map<Integer, Component> expanded() {
        if (expanded == null) {
            expanded = new LinkedHashMap<Integer, Component>();
        }
        return expanded;
    }

    public void setComponentFactory(HierarchicalTableComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    /** The column that would hold the expand sign; -1: rows are expanded by code only. */
    public void setHierarchicalColumn(int hierarchicalColumn) {
        this.hierarchicalColumn = hierarchicalColumn;
    }

    /** When true, expanding a row collapses the others. */
    public void setSingleExpansion(boolean singleExpansion) {
        this.singleExpansion = singleExpansion;
    }

    public boolean isExpanded(int row) {
        return expanded().containsKey(row);
    }

    public void expandRow(int row) {
        if (row < 0 || row >= getRowCount() || isExpanded(row) || componentFactory == null) {
            return;
        }
        TableModel model = getModel();
        int actual = row;
        while (!(model instanceof HierarchicalTableModel) && model instanceof DefaultTableModelWrapper && actual >= 0) {
            actual = ((DefaultTableModelWrapper) model).getActualRowAt(actual);
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        if (!(model instanceof HierarchicalTableModel) || actual < 0
                || !((HierarchicalTableModel) model).isExpandable(actual)) {
            return;
        }
        if (singleExpansion) {
            for (Integer other : new ArrayList<Integer>(expanded().keySet())) {
                collapseRow(other);
            }
        }
        Component child = componentFactory.createChildComponent(this, ((HierarchicalTableModel) model).getChildValueAt(actual), row);
        if (child == null) {
            return;
        }
        expanded().put(row, child);
        add(child);
        refreshRow(row);
    }

    public void collapseRow(int row) {
        Component child = expanded().remove(row);
        if (child == null) {
            return;
        }
        remove(child);
        if (componentFactory != null) {
            componentFactory.destroyChildComponent(this, child, row);
        }
        if (row < getRowCount()) {
            setRowHeight(row, getRowHeight());
        }
        revalidate();
        repaint();
    }

    /** Sizes an expanded row again to its child component's preferred height. */
    public void refreshRow(int row) {
        Component child = expanded().get(row);
        if (child != null && row >= 0 && row < getRowCount()) {
            setRowHeight(row, getRowHeight() + child.getPreferredSize().height);
        }
        revalidate();
        repaint();
    }

    /**
     * The cells of an expanded row (where they are painted and edited) keep the base row height, above its child
     * component; with the spacing, the rectangle spans the whole row, as the table's size and layout need.
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        if (!includeSpacing && expanded != null && expanded.containsKey(row)) {
            r.height -= getRowHeight(row) - getRowHeight();
        }
        return r;
    }

    @Override
    public void doLayout() {
        super.doLayout();
        if (expanded != null) {
            for (Map.Entry<Integer, Component> e : expanded.entrySet()) {
                Rectangle r = getCellRect(e.getKey(), 0, true);
                e.getValue().setBounds(0, r.y + getRowHeight(), getWidth(), getRowHeight(e.getKey()) - getRowHeight());
            }
        }
    }

    /** Rows change: the expanded rows are collapsed. */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (expanded != null) {
            for (Integer row : new ArrayList<Integer>(expanded.keySet())) {
                collapseRow(row);
            }
        }
        super.tableChanged(e);
    }
}
