/*
 * Lets the user pick one past consolidated report from a table and open it. The dialog and its
 * panel share a ConsolidatedReportHistoryModel: the panel's selection listener writes the chosen
 * report into it and onFinish reads it back. The finish button starts disabled, becomes enabled
 * while a table row is selected, and a double-click on the table runs finish. On finish the chosen
 * report is recalculated and published in a DisplayConsolidatedReportEvent, paired with the
 * ConsolidatedReportOptions service.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.event.DisplayConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.binding.form.FormModel;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;

public class ConsolidatedReportHistoryDialog extends TitledPageApplicationDialog {

    /**
     * The same model instance the panel writes the selection into, so onFinish sees the latest
     * choice.
     */
    private ConsolidatedReportHistoryModel reportHistoryModel;

    public ConsolidatedReportHistoryDialog(ConsolidatedReportHistoryModel reportHistoryModel) {

        // Checked here because the form model and the panel are both built from this instance.
        if (reportHistoryModel == null) {
            throw new IllegalArgumentException("reportHistoryModel may not be null");
        }

        this.reportHistoryModel = reportHistoryModel;

        // set dialog features
        setTitle(ViewUtil.getMessage("displayConsolidatedReportHistory.label"));
        // The form wraps the history model in a form model, and its createFormControl supplies the
        // panel as the page content.
        setDialogPage(new FormBackedDialogPage(new ConsolidatedReportHistoryForm(FormModelHelper
                .createFormModel(reportHistoryModel))));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInitialized() {

        // Finish is disabled only after base initialization, so no report can be opened until a
        // row is selected.
        super.onInitialized();
        // set the finish button to initially be disabled
        getFinishCommand().setEnabled(false);
    }

    /**
     * {@inheritDoc}
     */
    protected boolean onFinish() {

        // Set by the panel's selection listener and null when nothing is selected.
        ConsolidatedReport selectedReport = reportHistoryModel.getSelectedReport();

        // With no selection the dialog still closes but publishes nothing.
        if (selectedReport != null) {

            // recalc the report
            selectedReport.recalc();

            // The options view is looked up as an application service by class, not taken from an
            // open editor.
            OptionView optionView = (OptionView) ApplicationServicesLocator.services().getService(
                    ConsolidatedReportOptions.class);

            ApplicationContextUtils.publishEvent(new DisplayConsolidatedReportEvent(new ConsolidatedReportResult(
                    optionView, selectedReport)));
        }

        // Returns true in every case, so the dialog closes whether or not a report was opened.
        return true;
    }

    private class ConsolidatedReportHistoryForm extends AbstractForm {

        private ConsolidatedReportHistoryPanel reportHistoryPanel;

        public ConsolidatedReportHistoryForm(FormModel formModel) {
            super(formModel, "consolidatedReportHistoryForm");
        }

        @Override
        protected JComponent createFormControl() {

            // The panel and its two listeners are created once, so repeated calls do not add
            // duplicate listeners.
            if (reportHistoryPanel == null) {

                reportHistoryPanel = new ConsolidatedReportHistoryPanel(reportHistoryModel);
                // attach the mouse and selection listeners to it
                reportHistoryPanel.getReportsTable().addMouseListener(new ReportsTableMouseListener());
                // This listener only toggles the finish button; the panel's own listener updates
                // the model.
                reportHistoryPanel.getReportsTable().getSelectionModel().addListSelectionListener(
                        new ReportsTableSelectionListener(reportHistoryPanel.getReportsTable()));

            }

            return reportHistoryPanel;
        }

    }

    /**
     * Mouse listener that listens for double clicks on the reports table, which when double-clicked will trigger the
     * dialog's finish command.
     * 
     */
    private class ReportsTableMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {

            // Only a double-click counts; a single click just changes the selection.
            if (e.getClickCount() == 2) {
                getFinishCommand().execute();
            }
        }

    }

    /**
     * Selection listener that controls whether the finish button should be enabled or not based on when a row is
     * selected.
     * 
     */
    private class ReportsTableSelectionListener implements ListSelectionListener {

        /**
         * Kept so that valueChanged can ask the table for its current selection.
         */
        private JTable reportsTable;

        public ReportsTableSelectionListener(JTable reportsTable) {
            this.reportsTable = reportsTable;
        }

        public void valueChanged(ListSelectionEvent e) {

            // A selected row of -1 means no row is selected, so finish stays disabled.
            if (reportsTable.getSelectedRow() == -1) {
                getFinishCommand().setEnabled(false);
            } else {
                getFinishCommand().setEnabled(true);
            }
        }
    }
}
