package com.welvolin.continuity.controlcenter.view.smtpconfig;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.config.ReportRecipient;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Columns: 0 email, 1 to 3 report flags, 4 the whole row object. Edits go straight into the DTOs
 * of the shared row list. Removed rows that already have an id are remembered so their deletion
 * can be saved.
 */
public class ReportRecipientTableModel extends AbstractTableModel {

    private static final String EMAIL_COLUMN = "report.config.recipient.table.email.label";
    private static final String BUSINESS_REPORT_COLUMN = "report.config.recipient.table.include_business_report.label";
    private static final String TECHNICAL_REPORT_COLUMN = "report.config.recipient.table.include_technical_report.label";
    private static final String CONSOLIDATED_REPORT_COLUMN = "report.config.recipient.table.include_consolidated_report.label";
    private List<ReportRecipientDTO> dataRows;
    private List<ReportRecipientDTO> deletedReportRecipients = new ArrayList<ReportRecipientDTO>();

    /**
     * The list is kept by reference, so adding and removing rows also changes the caller's list.
     */
    public ReportRecipientTableModel(List<ReportRecipientDTO> dataRows) {
        this.dataRows = dataRows;
    }

    /**
     * Returns true if the cell at <code>rowIndex</code> and
     * <code>columnIndex</code>
     * is editable.
     *
     * @param rowIndex    the row whose value to be queried
     * @param columnIndex the column whose value to be queried
     * @return true if the cell is editable
     * @see #setValueAt
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column 4 reports as editable, but setValueAt ignores it, so editing it never changes the
        // row.
        switch (columnIndex) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 4: return true;
            default:
                throw new RuntimeException("Report column index out of bounds");
        }
    }

    /**
     * Returns the class of the values in the given column.
     *
     * @param columnIndex the column being queried
     * @return the column's value class
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return Boolean.class;
            case 2:
                return Boolean.class;
            case 3:
                return Boolean.class;
            case 4:
                return ReportRecipient.class;
            default:
                throw new RuntimeException("Report column index out of bounds");
        }
    }

    /**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>.
     *
     * @param rowIndex    the row whose value is to be queried
     * @param columnIndex the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A row index past the end, or a column outside 0 to 4, yields null instead of throwing.
        if (rowIndex < dataRows.size()) {
            switch (columnIndex) {
                case 0:
                    return dataRows.get(rowIndex).getEmail();
                case 1:
                    return dataRows.get(rowIndex).isIncludeBusinessReport();
                case 2:
                    return dataRows.get(rowIndex).isIncludeTechnicalReport();
                case 3:
                    return dataRows.get(rowIndex).isIncludeConsolidatedReport();
                case 4:
                   return dataRows.get(rowIndex);
            }
        }
        return null;
    }

    /**
     * Returns the number of rows in the model.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    public int getRowCount() {
        return dataRows.size();
    }

    /**
     * Returns the number of columns in the model.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    public int getColumnCount() {
        // This count must match the cases 0 to 4 in the switches above and below.
        return 5;
    }

    /**
     * Returns the column name.
     *
     * @param column the column being queried
     * @return a string containing the name of <code>column</code>
     */
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return ViewUtil.getMessage(EMAIL_COLUMN);
            case 1:
                return ViewUtil.getMessage(BUSINESS_REPORT_COLUMN);
            case 2:
                return ViewUtil.getMessage(TECHNICAL_REPORT_COLUMN);
            case 3:
                return ViewUtil.getMessage(CONSOLIDATED_REPORT_COLUMN);
            case 4: return "";
            default:
                throw new RuntimeException("Invalid column index");
        }
    }

    /**
     * Sets the object value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>.  <code>aValue</code> is the new value.
     *
     * @param aValue      the new value
     * @param rowIndex    the row whose value is to be changed
     * @param columnIndex the column whose value is to be changed
     * @see #isCellEditable
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The value must be a non-null Boolean, or the cast or the unboxing throws. Columns 0, 4
        // and any others are ignored silently.
        switch (columnIndex) {
            case 1:
                dataRows.get(rowIndex).setIncludeBusinessReport((Boolean) aValue);
                break;
            case 2:
                dataRows.get(rowIndex).setIncludeTechnicalReport((Boolean) aValue);
                break;
            case 3:
                dataRows.get(rowIndex).setIncludeConsolidatedReport((Boolean) aValue);
                break;
        }
    }

    /**
     * Fires no TableModelEvent, so the caller has to refresh the table.
     */
    public void addReportRecipient(ReportRecipientDTO reportRecipient) {
        dataRows.add(reportRecipient);
    }

    /**
     * The indices are used directly as model indices. All rows are looked up before anything is
     * removed, so earlier removals cannot shift later ones. Example: rows {1, 3} of 5 are both
     * read first and then removed together. Rows without an id are dropped without being recorded,
     * and a repeated index records its row twice.
     */
    public void removeRecipients(int[] selectedRows) {
        List<ReportRecipientDTO> toDelete = new ArrayList<ReportRecipientDTO>();
        for (int i = 0; i < selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            ReportRecipientDTO reportRecipientDTO = dataRows.get(selectedRow);
            toDelete.add(reportRecipientDTO);
            if (reportRecipientDTO.getId() != null) {
                deletedReportRecipients.add(reportRecipientDTO);
            }
        }
        // removeAll drops every element that equals() a chosen one.
        dataRows.removeAll(toDelete);
    }

    /**
     * Returns the live DTOs, so changes to them show up in the table.
     */
    public List<ReportRecipientDTO> listSelectedReportRecipients(int[] selectedRows) {
        List<ReportRecipientDTO> result = new ArrayList<ReportRecipientDTO>();
        for (int i = 0; i < selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            result.add(dataRows.get(selectedRow));
        }
        return result;
    }

    /**
     * The live list keeps growing across removals and is never cleared here.
     */
    public List<ReportRecipientDTO> getDeletedReportRecipients() {
        return deletedReportRecipients;
    }    

    public List<ReportRecipientDTO> getDataRows() {
        return dataRows;
    }

}
