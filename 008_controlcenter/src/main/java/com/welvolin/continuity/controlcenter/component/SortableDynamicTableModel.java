package com.welvolin.continuity.controlcenter.component;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleTableModel;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.springframework.context.MessageSource;

/**
 * This extension of SortableTableModel provides table column sorting
 * functionality on top of the supplied TableModel. This class also implements
 * StyleTableModel to provide customized cell style functionality.
 * 
 * Includes functionality to provide a row gray-out using a get method on the
 * row object requested.
 */
public class SortableDynamicTableModel extends SortableTableModel implements
        StyleTableModel {

    private static final long serialVersionUID = 4442302223609309077L;

    protected Logger log = Logger.getLogger(this.getClass());

    protected final Color INACTIVE_COLOR = Color.LIGHT_GRAY;

    protected final Color ACTIVE_COLOR = Color.BLACK;

    private boolean alternateRowColors = true;

    private boolean statusRowColors = true;

    /**
     * Names the public no-arg Boolean method on each row object that decides whether the row is
     * grayed out.
     */
    private String statusMethodName = "isActive";

    private CellStyle[] cellStyles;

    /**
     * Provide a constructor to pass in a newly instantiated DynamicTableModel.
     * 
     * @param tableModel
     *            an already instantiated DynamicTableModel
     */
    public SortableDynamicTableModel(TableModel tableModel) {
        // Cell styles are built after the wrapped model is set, so the column count is known.
        super(tableModel);
        initCellStyles();
    }

    /**
     * Constructor for SortableDynamicTableModel that wraps a new
     * DynamicTableModel built from the given rows and column specifications.
     */
    public SortableDynamicTableModel(Class beanClass, List rows,
            com.welvolin.continuity.controlcenter.component.TableColumnSpec[] columnSpec,
            MessageSource messages) {
        super(new DynamicTableModel(beanClass, rows, columnSpec, messages));
        initCellStyles();
    }

    /**
     * Initialize the CellStyle properties.
     */
    protected void initCellStyles() {

        // There is one style per column, sized from the column count at construction. A column
        // index at or beyond that size throws.
        cellStyles = new CellStyle[this.getColumnCount()];

        for (int i = 0; i < this.getColumnCount(); i++) {

            cellStyles[i] = new CellStyle();
            cellStyles[i].setHorizontalAlignment(SwingConstants.CENTER);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.grid.StyleTableModel#getCellStyle(int)
     */
    public CellStyle getCellStyle(int col) {
        return cellStyles[col];
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.grid.StyleTableModel#setCellStyle(int, com.jidesoft.grid.CellStyle)
     */
    public void setCellStyle(int col, CellStyle cellStyle) {
        cellStyles[col] = cellStyle;
    }

    /**
     * @param alternateRowColors
     *            the alternateRowColors to set
     */
    public void setAlternateRowColors(boolean alternateRowColors) {
        this.alternateRowColors = alternateRowColors;
    }

    /**
     * @return the alternateRowColors
     */
    public boolean isAlternateRowColors() {
        return alternateRowColors;
    }

    /**
     * @return the statusRowColors
     */
    public boolean isStatusRowColors() {
        return statusRowColors;
    }

    /**
     * @param statusRowColors
     *            the statusRowColors to set
     */
    public void setStatusRowColors(boolean statusRowColors) {
        this.statusRowColors = statusRowColors;
    }

    /**
     * @return the statusMethodName
     */
    public String getStatusMethodName() {
        return statusMethodName;
    }

    /**
     * @param statusMethodName
     *            the statusMethodName to set
     */
    public void setStatusMethodName(String statusMethodName) {
        this.statusMethodName = statusMethodName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.grid.SortableTableModel#getColumnComparatorContext(int)
     */
    @Override
    public ComparatorContext getColumnComparatorContext(int column) {
        return new ComparatorContext(this.getColumnName(column));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.grid.StyleTableModel#getCellStyleAt(int, int)
     */
    public CellStyle getCellStyleAt(int row, int col) {

        // The returned style is the column's shared instance, and its foreground is changed in
        // place. It therefore holds only for the row just asked about.
        if (this.isStatusRowColors()) {

            TableModel tableModel = this.getActualModel();
            Object object = null;
            if (tableModel instanceof DynamicTableModel) {

                // Maps the sorted view row to the underlying row. Rows of any model other than
                // DynamicTableModel are never recolored.
                object = ((DynamicTableModel) tableModel)
                        .getRow(this.getActualRowAt(row));

            }

            if (object != null) {

                // The status method must be public, take no arguments and return Boolean. A
                // missing method, a null result or a non-Boolean result ends in the catch and
                // leaves the foreground as it was.
                try {

                    // Get the method based on the class of the cell object
                    Method method = object.getClass().getMethod(
                            this.getStatusMethodName());

                    // Invoke the method name
                    Boolean active = (Boolean) method.invoke(object);

                    // if not active set row record to inactive/gray color
                    // else set to normal black text
                    if (!active) {
                        cellStyles[col].setForeground(INACTIVE_COLOR);
                    } else {
                        cellStyles[col].setForeground(ACTIVE_COLOR);
                    }
                } catch (Exception e) {
                    log.debug("Unable to active status get object for row "
                            + row + " : " + object, e);
                }
            }
        }

        return cellStyles[col];
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.jidesoft.grid.StyleTableModel#isCellStyleOn()
     */
    public boolean isCellStyleOn() {
        // Styles are always on; getCellStyleAt decides the colors.
        return true;
    }

}
