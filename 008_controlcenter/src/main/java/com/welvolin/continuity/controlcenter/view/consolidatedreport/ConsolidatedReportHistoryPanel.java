/*
 * Lists past consolidated reports in a sortable two-column table, run date and protection rating,
 * under a description label. A ReportsTableModel reads the history model's list directly. A
 * SortableTableModel wraps it and is sorted by run date, newest first, before the table is built.
 * When a row is selected, the table converts its view row to the underlying model row and stores
 * that report as the history model's selection, which the dialog later reads.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.client.common.util.DateFormatTableCellRenderer;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ConsolidatedReportHistoryPanel extends JPanel {

    private ConsolidatedReportHistoryModel reportHistoryModel;

    /**
     * Shows the day, the full month name, the year and the 24-hour time in the default locale.
     */
    private DateFormatTableCellRenderer runDateRenderer = new DateFormatTableCellRenderer(new SimpleDateFormat(
            "dd MMMM yyyy HH:mm", Locale.getDefault()));

    /**
     * The unsorted model over the report list; the selection listener maps rows back into it.
     */
    private ReportsTableModel reportsTableModel;

    /**
     * The model actually installed on the table; its row order differs from reportsTableModel once
     * sorted.
     */
    private SortableTableModel sortableReportsTableModel;

    private JLabel jLabel1;

    private SortableTable reportsTable;

    private JScrollPane reportsTableScrollPane;

    public ConsolidatedReportHistoryPanel(ConsolidatedReportHistoryModel reportHistoryModel) {

        if (reportHistoryModel == null) {
            throw new IllegalArgumentException("reportHistoryModel may not be null");
        }

        this.reportHistoryModel = reportHistoryModel;

        // The table model holds the history model's list instance itself, not a copy.
        reportsTableModel = new ReportsTableModel(reportHistoryModel.getReports());
        // create the sortablemodel while passing in the original table model
        sortableReportsTableModel = new SortableTableModel(reportsTableModel);

        // sort by the first column (rundate), descending
        sortableReportsTableModel.sortColumn(0, true, false);

        // This must run after the sortable model is built, because initComponents installs it on
        // the table.
        initComponents();
    }

    public ConsolidatedReportHistoryModel getReportHistoryModel() {
        return reportHistoryModel;
    }

    public JTable getReportsTable() {
        return reportsTable;
    }

    private class ReportsTableModel extends AbstractTableModel {

        /**
         * Column headers come from message keys; there are always two columns.
         */
        private final String[] cols;

        private List<ConsolidatedReport> reports;

        public ReportsTableModel(List<ConsolidatedReport> reports) {

            if (reports == null) {
                throw new IllegalArgumentException("reports may not be null");
            }

            this.reports = reports;

            cols = new String[2];
            cols[0] = ViewUtil.getMessage("reportHistoryPanel.tableColumn.runDate");
            cols[1] = ViewUtil.getMessage("reportHistoryPanel.tableColumn.protectionRating");
        }

        public int getRowCount() {
            return reports.size();
        }

        public int getColumnCount() {
            return cols.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            // Out-of-range rows yield null instead of throwing.
            if (rowIndex < 0 || rowIndex >= reports.size()) {
                return null;
            }

            ConsolidatedReport report = reports.get(rowIndex);

            switch (columnIndex) {

            case 0:
                return report.getRunDate();

            case 1:
                // Calls calcProtectionFactor on every request, so each repaint or sort asks the
                // report again.
                return report.calcProtectionFactor();

            default:
                return null;
            }

        }

        @Override
        public String getColumnName(int column) {
            // Assumes a valid column index of 0 or 1; any other index falls outside the two-entry
            // array.
            return cols[column];
        }

        // the column's data is what tells the sortabletable how to sort the column
        @Override
        public Class<?> getColumnClass(int columnIndex) {

            switch (columnIndex) {

            case 0:
                return Date.class;

            case 1:
                return Double.class;

            default:
                return Object.class;

            }
        }

        /**
         * Unlike getValueAt, this returns the report object itself, which the selection listener
         * stores in the model.
         */
        public ConsolidatedReport getReportAt(int index) {

            // An out-of-range index returns null, and that null then becomes the model's selected
            // report.
            if (index < 0 || index >= reports.size()) {

                return null;

            } else {
                return reports.get(index);
            }
        }

    }

    private class RatingPercentageRenderer extends DefaultTableCellRenderer {

        /**
         * Percent format multiplies by 100 and by default shows no fraction digits, so 0.857 is
         * displayed as 86%.
         */
        private NumberFormat percentFormat = NumberFormat.getPercentInstance();

        public RatingPercentageRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // Values that are not Double, such as null, are passed to the default renderer
            // unchanged.
            if (value instanceof Double) {

                Double d = (Double) value;
                value = percentFormat.format(d);
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

    /**
     * Listener that updates the view model when the user makes a selection in the reports table.
     * 
     */
    private class ReportSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {

            // if the value is still being adjusted,
            // do not perform the selection logic yet
            if (!e.getValueIsAdjusting()) {

                // Sorting reorders the view rows, so the view row must be converted to the model
                // row. For example, after the descending sort, view row 0 can be the last element
                // of the list.
                int row = reportsTable.getActualRowAt(reportsTable.getSelectedRow());

                // Looked up in the unsorted model, matching the converted row index.
                ConsolidatedReport selectedReport = reportsTableModel.getReportAt(row);

                reportHistoryModel.setSelectedReport(selectedReport);
            }

        }

    }

    private void initComponents() {

        reportsTableScrollPane = new JScrollPane();
        reportsTable = new SortableTable();
        jLabel1 = new JLabel();

        reportsTableScrollPane.getViewport().setBackground(Color.WHITE);

        // Single selection keeps the selected report to at most one.
        reportsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        reportsTable.getSelectionModel().addListSelectionListener(new ReportSelectionListener());
        // the model for the table must be the sortable model
        reportsTable.setModel(sortableReportsTableModel);

        // add the renderers
        reportsTable.getColumnModel().getColumn(0).setCellRenderer(runDateRenderer);
        // The column indexes here match the ReportsTableModel columns: run date is 0 and rating is
        // 1.
        reportsTable.getColumnModel().getColumn(1).setCellRenderer(new RatingPercentageRenderer());

        reportsTableScrollPane.setViewportView(reportsTable);

        jLabel1.setText(ViewUtil.getMessage("reportHistoryPanel.description"));
        // The label font is reduced to 11 points.
        jLabel1.setFont(jLabel1.getFont().deriveFont(11f));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        // The table starts at a preferred width of 611 pixels and can stretch without limit; the
        // label keeps its natural size.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addComponent(jLabel1).addContainerGap()).addComponent(
                reportsTableScrollPane, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE));
        // The label sits above the table with a related gap, and the table has a preferred height
        // of 229 pixels and can grow.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(reportsTableScrollPane,
                        GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)));
    }

}
