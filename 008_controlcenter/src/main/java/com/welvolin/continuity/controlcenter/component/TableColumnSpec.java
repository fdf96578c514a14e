package com.welvolin.continuity.controlcenter.component;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Table column specification for use with the DynamicTableModel.
 */
public class TableColumnSpec {

    /**
     * The property name for the column.
     */
    private String propertyName;

    /**
     * The property class to marshall and unmarshall to/from.
     */
    private Class propertyClass;

    /**
     * The table column width.
     */
    private int columnWidth;

    /**
     * Optional <code>TableCellRenderer</code> for the column.
     */
    private TableCellRenderer renderer;

    /**
     * Boolean used to determine if a column should be sortable. Default is false.
     */
    private boolean sort = false;

    /**
     * Boolean used to determine if a sort should be ascending or descending. Default is true.
     */
    private boolean sortAscending = true;

    /**
     * Boolean used to determine if a column should have filtering.
     */
    private boolean filterable = false;

    /**
     * Boolean used to determine if a column should have extended filtering (range values).
     */
    private boolean extendedFilter = false;
    
    /**
     * Specification for table column alignment.
     */
    private int horizontalAlignment = SwingConstants.LEFT;

    /**
     * Optional ftl format that may be used to wrap the propertyName values in. Only applicable to
     * CSV output.
     */
    private String ftlFormat;

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     */
    public TableColumnSpec(String propertyName, Class propertyClass) {
        // Defaults are no renderer, width 100, not sortable or filterable, ascending, left aligned
        // and no ftl format.
        this(propertyName, propertyClass, null, 100);
    }

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     */
    public TableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer,
            int columnWidth) {
        // Only this constructor is chained to. The others assign fields themselves, so a new field
        // must be set in each. Nothing is validated: null names or classes and any width are
        // stored as given.
        this.propertyName = propertyName;
        this.propertyClass = propertyClass;
        this.columnWidth = columnWidth;
        this.renderer = renderer;
    }

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     */
    public TableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer,
            int columnWidth, boolean sort, boolean filterable) {
        // sortAscending stays true, extendedFilter stays false and alignment stays left.
        this.propertyName = propertyName;
        this.propertyClass = propertyClass;
        this.columnWidth = columnWidth;
        this.renderer = renderer;
        this.sort = sort;
        this.filterable = filterable;
    }

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     */
    public TableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer,
            int columnWidth, boolean sort, boolean filterable, int horizontalAlignment) {
        // This is the six-argument form plus alignment, which should be a SwingConstants
        // horizontal value. sortAscending stays true and extendedFilter stays false.
        this.propertyName = propertyName;
        this.propertyClass = propertyClass;
        this.columnWidth = columnWidth;
        this.renderer = renderer;
        this.sort = sort;
        this.filterable = filterable;
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     */
    public TableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer,
            int columnWidth, boolean sort, boolean sortAscending, boolean filterable,
            boolean extendedFilter) {
        // Here the second boolean is sortAscending, but in the other boolean forms it is
        // filterable, so mixing up overloads shifts each flag. Alignment stays left.
        this.propertyName = propertyName;
        this.propertyClass = propertyClass;
        this.columnWidth = columnWidth;
        this.renderer = renderer;
        this.sort = sort;
        this.sortAscending = sortAscending;
        this.filterable = filterable;
        this.extendedFilter = extendedFilter;
    }

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     * @param renderer
     *            the cell renderer for this column
     * @param columnWidth
     *            the initial width for this column
     * @param sort
     *            true enables column sorting
     * @param filterable
     *            true enables column filtering
     * @param extendedFilter
     *            requires filterable AND will enable range filters on columns Note: range filters
     *            will only work on number columns
     */
    public TableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer,
            int columnWidth, boolean sort, boolean filterable, boolean extendedFilter) {
        // The booleans are sort, filterable and extendedFilter. sortAscending stays true and
        // alignment stays left.
        this.propertyName = propertyName;
        this.propertyClass = propertyClass;
        this.columnWidth = columnWidth;
        this.renderer = renderer;
        this.sort = sort;
        this.filterable = filterable;
        this.extendedFilter = extendedFilter;
    }

    /**
     * Constructor that sets up the table column named.
     * 
     * @param propertyName
     *            The bean property to show in this column
     * @param propertyClass
     *            The java type of the column value
     * @param renderer
     *            the cell renderer for this column
     * @param columnWidth
     *            the initial width for this column
     * @param sort
     *            true enables column sorting
     * @param filterable
     *            true enables column filtering
     * @param extendedFilter
     *            requires filterable AND will enable range filters on columns Note: range filters
     *            will only work on number columns
     */
    public TableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer,
            int columnWidth, boolean sort, boolean filterable, boolean extendedFilter,
            int horizontalAlignment) {
        // This is the seven-argument boolean form plus alignment. sortAscending stays true.
        this.propertyName = propertyName;
        this.propertyClass = propertyClass;
        this.columnWidth = columnWidth;
        this.renderer = renderer;
        this.sort = sort;
        this.filterable = filterable;
        this.extendedFilter = extendedFilter;
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public Class getPropertyClass() {
        return propertyClass;
    }

    public void setPropertyClass(Class propertyClass) {
        this.propertyClass = propertyClass;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public boolean isFilterable() {
        return filterable;
    }

    public void setFilterable(boolean filterable) {
        this.filterable = filterable;
    }

    public boolean isExtendedFilter() {
        return extendedFilter;
    }

    public void setExtendedFilter(boolean extendedFilter) {
        this.extendedFilter = extendedFilter;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * Expects a SwingConstants horizontal value such as LEFT, CENTER or RIGHT.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * No constructor takes the ftl format, so it stays null unless set here.
     */
    public void setFtlFormat(String ftlFormat) {
        this.ftlFormat = ftlFormat;
    }

    public String getFtlFormat() {
        return ftlFormat;
    }
}
