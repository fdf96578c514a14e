package com.welvolin.continuity.agent.brs.gui.selection.table;

import com.welvolin.continuity.agent.brs.gui.selection.table.util.FileVersionDetailsComposite;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.FileVersionHistory;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.RowBean;
import com.welvolin.continuity.agent.brs.gui.selection.table.util.SelectionState;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FileSelectionTableModel
        extends AbstractTableModel {
    /** Keep ref. to Column name. */
    private String[] columns;

    /** Data for the table. */
    private Vector<RowBean> data;

    /** Single check point files (BRS files). */
    boolean singleCheckPoint;

    public FileSelectionTableModel() {
        super();

        // The array follows enum order, while the model builds its column names itself in
        // getColumnName.
        columns = FileSelectionTableColumn.getColumns();
        data = new Vector<RowBean>();
        // Starts in single-checkpoint mode, which shows five columns until
        // setSingleCheckPoint(false) is called.
        singleCheckPoint = true;

    }

    /**
     * Add row.
     * 
     * @param rowBean row bean
     */
    public void addRow(RowBean rowBean) {

        // No table event is fired here, so listeners only see the new row after a later change
        // notification.
        data.addElement(rowBean);
    }

    /**
     * Remove all.
     */
    public void removeAll() {
        // The count must be read before clearing, because getRowCount returns 0 afterwards.
        int lastRow = getRowCount();
        data.removeAllElements();
        if (lastRow > 0) {
            fireTableRowsDeleted(0, lastRow - 1);
        }
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        // The layout depends on the mode: five columns are selection, name, size, modified and
        // created; four are selection, name, version and created.
        if (singleCheckPoint) {
            return 5;
        } else {
            return 4;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Rows past the end give null instead of throwing, as do unknown column indexes.
        if (rowIndex < data.size()) {
            switch (columnIndex) {
            case 0: // # - selection state
                return data.elementAt(rowIndex).getSelectionState();

            case 1: // Filename
                return data.elementAt(rowIndex).getFileName();

            case 2: // Size or Version depending on if single or multiple
                    // checkpoint files to display
                return singleCheckPoint ? data.elementAt(rowIndex).getSize()
                        : data.elementAt(rowIndex).getFileVersionHistory();

            case 3: // Modified Date or Create date depending on if single or multiple
                    // checkpoint files to display
                return singleCheckPoint ? data.elementAt(rowIndex).getModifiedDate()
                        : data.elementAt(rowIndex).getCreateDate();

            case 4: // Create Date
                return data.elementAt(rowIndex).getCreateDate();

            default:
                break;

            }
        }
        return null;
    }

    /**
     * Gets RowBean at rowIndex.
     * 
     * @return RowBean
     * @param rowIndex
     *                the row index of the row bean to get
     */
    public RowBean getRowBeanAt(int rowIndex) {
        // Unlike getValueAt, an out-of-range index throws here.
        return data.elementAt(rowIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case 0: // Selection
            return SelectionState.class;
        case 1: // Filename
            return String.class;

        case 2: // Size or Version
            // In multi-checkpoint mode column 2 reports FileVersionHistory, which is what makes it
            // editable in isCellEditable.
            return singleCheckPoint ? Long.class : FileVersionHistory.class;

        case 3: // Modified Date or Create Date
            return Date.class;
            
        case 4: // Create Date
            return Date.class;
            
        default:
            // Unknown indexes fall back to String here, whereas getColumnName throws for them.
            return String.class;

        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
        case 0:
            return FileSelectionTableColumn.SELECTION.getName();
        case 1:
            return FileSelectionTableColumn.FILENAME.getName();
        case 2:
            return singleCheckPoint ? FileSelectionTableColumn.SIZE.getName()
                    : FileSelectionTableColumn.VERSION.getName();

        case 3:
            return singleCheckPoint ? FileSelectionTableColumn.MODIFIED_DATE.getName()
                    : FileSelectionTableColumn.CREATE_DATE.getName();

        case 4:
            return FileSelectionTableColumn.CREATE_DATE.getName();
            
        default:
            throw new RuntimeException("Invalid column index");
        }

    }

    /**
     * If singleCheckPoint is true - files are BRS versions with one checkpoint
     * per file OR singleCheckPoint if false - versioned files containing
     * embedded versioning (checkpointing) information.
     * 
     * @param singleCheckPoint singleCheckPoint true if BRS version files false if version files converted
     */
    public void setSingleCheckPoint(boolean singleCheckPoint) {
        // This changes the column count, names and classes but fires no structure event.
        this.singleCheckPoint = singleCheckPoint;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        switch (columnIndex) {
        case 0: // # - selection state
            // The value must be a SelectionState, or the cast throws ClassCastException.
            data.elementAt(rowIndex).setSelectionState((SelectionState) aValue);
            break;

        case 1: // Filename
            data.elementAt(rowIndex).setFileName((String) aValue);
            break;

        case 2: // Size or Version depending on if single or multiple
                // checkpoint files to display
            if (singleCheckPoint) {
                // A null value throws when the Long is unboxed into the long size.
                data.elementAt(rowIndex).setSize((Long) aValue);
            } else {
                // This updates the row's existing history in place, so the row must already hold a
                // non-null FileVersionHistory.
                data.elementAt(rowIndex).getFileVersionHistory().setSelectedVersion((FileVersionDetailsComposite) aValue);
            }
            break;

        case 3: // Modified Date or Create date depending on if single or multiple
                // checkpoint files to display
            if (singleCheckPoint) {
                data.elementAt(rowIndex).setModifiedDate((Date) aValue);
            } else {
                data.elementAt(rowIndex).setCreateDate((Date) aValue);
            }
            break;
            
        case 4: // Create Date
            data.elementAt(rowIndex).setCreateDate((Date) aValue);
            break;            

        default:
            break;

        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Editability is decided by column class: column 0 is always editable, and column 2 only
        // in multi-checkpoint mode.
        if (this.getColumnClass(columnIndex).equals(SelectionState.class)) {
            return true;
        }

        if (this.getColumnClass(columnIndex).equals(FileVersionHistory.class)) {
            return true;
        }
        // Every other column stays read-only through the default AbstractTableModel behaviour.
        return super.isCellEditable(rowIndex, columnIndex);
    }   
}
