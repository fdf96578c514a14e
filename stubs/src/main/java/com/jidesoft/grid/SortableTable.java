// Stand-in for the commercial JIDE Grids class com.jidesoft.grid.SortableTable (not served): a JTable
// that shows its model through a SortableTableModel (clicking a header sorts; Ctrl+click adds a
// column to the sort) and paints the CellStyles of a style provider and of StyleModel models.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortableTable extends JTable {

    private boolean sortable = true;
    private boolean sortingEnabled = true;
    private boolean showSortOrderNumber = true;
    private boolean nestedTableHeader;
    private boolean optimized;
    private RowStripeTableStyleProvider tableStyleProvider;
    /** The icon and alignment a label renderer had before a style changed them. */
    private final Map<JLabel, Object[]> rendererDefaults = new WeakHashMap<JLabel, Object[]>();

    private final MouseAdapter headerListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader header = (JTableHeader) e.getSource();
            if (e.getButton() != MouseEvent.BUTTON1 || header.getResizingColumn() != null
                    || (header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isInFilterButton(e.getPoint()))) {
                return;
            }
            int viewColumn = header.columnAtPoint(e.getPoint());
            if (viewColumn >= 0) {
                toggleSort(convertColumnIndexToModel(viewColumn), (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0);
            }
        }
    };

    public SortableTable() {
        super();
        init();
    }

    public SortableTable(TableModel model) {
        super(model);
        init();
    }

    private void init() {
        if (getTableHeader() != null) {
            getTableHeader().addMouseListener(headerListener);
            getTableHeader().setDefaultRenderer(new SortHeaderRenderer(getTableHeader().getDefaultRenderer()));
        }
    }

    /** A model that is no SortableTableModel is shown through one. */
    @Override
    public void setModel(TableModel model) {
        if (!(model instanceof SortableTableModel)) {
            model = new SortableTableModel(model);
        }
        super.setModel(model);
    }

    @Override
    public void setTableHeader(JTableHeader header) {
        JTableHeader old = getTableHeader();
        if (old != null) {
            old.removeMouseListener(headerListener);
        }
        super.setTableHeader(header);
        if (header != null && headerListener != null) {
            header.addMouseListener(headerListener);
            if (!(header.getDefaultRenderer() instanceof SortHeaderRenderer)) {
                header.setDefaultRenderer(new SortHeaderRenderer(header.getDefaultRenderer()));
            }
        }
    }

    private SortableTableModel getSortableModel() {
        return getModel() instanceof SortableTableModel ? (SortableTableModel) getModel() : null;
    }

    private void toggleSort(int column, boolean reset) {
        SortableTableModel model = getSortableModel();
        if (model == null || !sortable || !sortingEnabled) {
            return;
        }
        model.sortColumn(column, reset, model.getSortDirection(column) != 1);
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    public void sortColumn(int column) {
        sortColumn(column, true);
    }

    public void sortColumn(int column, boolean reset) {
        SortableTableModel model = getSortableModel();
        if (model != null) {
            model.sortColumn(column, reset, true);
        }
    }

    /** The row of the innermost model shown at this table row. */
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

    /** The table row that shows this row of the innermost model, or -1. */
    public int getSortedRowAt(int actualRow) {
        return TableModelWrapperUtils.getVisualRowAt(getModel(), actualRow);
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setSortingEnabled(boolean sortingEnabled) {
        this.sortingEnabled = sortingEnabled;
    }

    public void setShowSortOrderNumber(boolean showSortOrderNumber) {
        this.showSortOrderNumber = showSortOrderNumber;
    }

    /** Kept for the callers; the header has no nested column groups here. */
    public void setNestedTableHeader(boolean nestedTableHeader) {
        this.nestedTableHeader = nestedTableHeader;
    }

    /** Kept for the callers; the plain Swing table needs no separate large-data mode. */
    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public void setTableStyleProvider(RowStripeTableStyleProvider tableStyleProvider) {
        this.tableStyleProvider = tableStyleProvider;
        repaint();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof JLabel) {
            Object[] defaults = rendererDefaults.get(renderer);
            if (defaults != null) {
                ((JLabel) renderer).setIcon((Icon) defaults[0]);
                ((JLabel) renderer).setHorizontalAlignment((Integer) defaults[1]);
            }
        }
        Component c = super.prepareRenderer(renderer, row, column);
        if (tableStyleProvider != null) {
            applyStyle(c, tableStyleProvider.getCellStyleAt(this, row, column), row, column);
        }
        TableModel model = getModel();
        if (model instanceof StyleModel && ((StyleModel) model).isCellStyleOn()) {
            applyStyle(c, ((StyleModel) model).getCellStyleAt(row, convertColumnIndexToModel(column)), row, column);
        }
        return c;
    }

    private void applyStyle(Component c, CellStyle style, int row, int column) {
        if (style == null) {
            return;
        }
        if (!isCellSelected(row, column)) {
            if (style.getBackground() != null) {
                c.setBackground(style.getBackground());
            }
            if (style.getForeground() != null) {
                c.setForeground(style.getForeground());
            }
        }
        if (style.getFont() != null) {
            c.setFont(style.getFont());
        }
        if (c instanceof JLabel && (style.getIcon() != null || style.getHorizontalAlignment() >= 0)) {
            JLabel label = (JLabel) c;
            if (!rendererDefaults.containsKey(label)) {
                rendererDefaults.put(label, new Object[]{label.getIcon(), label.getHorizontalAlignment()});
            }
            if (style.getIcon() != null) {
                label.setIcon(style.getIcon());
            }
            if (style.getHorizontalAlignment() >= 0) {
                label.setHorizontalAlignment(style.getHorizontalAlignment());
            }
        }
    }

    /** Adds the sort direction (and rank when several columns are sorted) to the header text. */
    private class SortHeaderRenderer implements TableCellRenderer {
        private final TableCellRenderer delegate;

        SortHeaderRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            SortableTableModel model = getSortableModel();
            if (model != null && column >= 0 && (!(getTableHeader() instanceof AutoFilterTableHeader)
                    || ((AutoFilterTableHeader) getTableHeader()).isShowSortArrow())) {
                int modelColumn = convertColumnIndexToModel(column);
                int direction = model.getSortDirection(modelColumn);
                if (direction != 0) {
                    String mark = direction > 0 ? " \u25B2" : " \u25BC";
                    if (showSortOrderNumber && model.getSortedColumnCount() > 1) {
                        mark += (model.getSortRank(modelColumn) + 1);
                    }
                    value = value + mark;
                }
            }
            if (getTableHeader() instanceof AutoFilterTableHeader) {
                value = ((AutoFilterTableHeader) getTableHeader()).decorateTitle(column, value);
            }
            return delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
