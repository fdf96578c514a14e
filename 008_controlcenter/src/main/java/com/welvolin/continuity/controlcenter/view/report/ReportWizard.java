/*
 * Runs the client-side report wizard: execute fetches report definitions from the remote reporting
 * service into one shared ReportFormModel and shows a two-page dialog, selection then display. The
 * pages use child form models of a single compound form, so both see that model. On finish the
 * user's format and delivery choices are written onto the selected Report. That report then opens
 * in a viewer, or the user gets an e-mail notice or an error message, and when a report was
 * selected a lifecycle open event is published for it.
 */
package com.welvolin.continuity.controlcenter.view.report;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.Report;
import com.welvolin.continuity.core.domain.report.ReportDeliveryType;
import com.welvolin.continuity.core.domain.report.ReportType;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.event.LifecycleApplicationEvent;
import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.form.CompoundForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.wizard.AbstractWizard;
import org.springframework.richclient.wizard.FormBackedWizardPage;
import org.springframework.richclient.wizard.WizardDialog;

/**
 * Wizard to select and produce reports. This runs on the client side to
 * select the report that the user wishes to produce.
 * 
 */
@SuppressWarnings("unchecked")
public class ReportWizard extends AbstractWizard implements ActionCommandExecutor {

    private RemoteReportingService reportingService;

    private WizardDialog wizardDialog;
    
    private CompoundForm wizardForm;

    /**
     * Reused across runs of execute; each run replaces its report list but keeps the last
     * selection and choices.
     */
    ReportFormModel model = new ReportFormModel();

    public ReportWizard() {
        super("reportWizard");
    }

    public RemoteReportingService getReportingService() {
        return reportingService;
    }

    public void setReportingService(RemoteReportingService reportingService) {
        this.reportingService = reportingService;
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void addPages() {
        // Needs wizardForm to exist, which execute sets up alongside the dialog.
        this.addPage(new FormBackedWizardPage(new ReportSelectionForm(FormModelHelper.createChildPageFormModel(this.wizardForm.getFormModel()))));
        this.addPage(new FormBackedWizardPage(new ReportDisplayForm(FormModelHelper.createChildPageFormModel(this.wizardForm.getFormModel()))));
    }

    @Override
    public void execute() {

        // The dialog and compound form are created on the first call only and reused by later
        // calls.
        if (this.wizardDialog == null) {
            this.wizardDialog = new WizardDialog(this);
            this.wizardForm = new CompoundForm();
        }

        try {
            model.setReports(reportingService.retrieveReportsDefinitions());
        } catch (Exception e) {
            // A failed fetch is reported, but the dialog still opens with the report list from the
            // previous run, or null on the first run.
            JOptionPane.showMessageDialog(this.wizardDialog.getDialog(), e.getLocalizedMessage(), Application.instance().getName(),
                    JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
        }
        this.wizardForm.setFormObject(model);

        this.wizardDialog.showDialog();
    }

    protected boolean onFinish() {

        Report report = model.getSelectedReport();

        try {

            // Copies the user's choices onto the Report itself, so the report object carries them
            // when the open event is published.
            report.setReportType(model.getReportType());
            report.setDeliveryType(model.getDeliveryType());
            report.setDelivery(model.getDelivery());

            // A non-null result is shown only for the JASPERREPORTS type, in a JasperViewer built
            // with exit-on-close false so that closing it leaves the application running; other
            // types with a result show nothing.
            if (report.getResult() != null) {
                if (report.getReportType() == ReportType.JASPERREPORTS) {
                    JasperViewer jasperViewer = new JasperViewer((JasperPrint) report.getResult(), false);

                    jasperViewer.setVisible(true);
                    jasperViewer.setAlwaysOnTop(true);
                }
            } else {
                // Without a result, e-mail delivery counts as success and any other delivery type
                // as an error.
                if (report.getDeliveryType() == ReportDeliveryType.EMAIL) {
                    JOptionPane.showMessageDialog(this.wizardDialog.getDialog(), ViewUtil.getMessage("reportWizard.please.check.your.e.mail.for.the.report"), Application.instance()
                            .getName(), JOptionPane.INFORMATION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
                } else {
                    JOptionPane.showMessageDialog(this.wizardDialog.getDialog(), ViewUtil.getMessage("reportWizard.no.report.returned.from.the.server"), Application
                            .instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this.wizardDialog.getDialog(), e.getLocalizedMessage(), Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
        }

        // This event is published for a selected report even when the steps above failed and showed an error.
        if (report != null) {
            this.getApplicationContext().publishEvent(new LifecycleApplicationEvent("lifecycleEvent.open", report));
        }

        // Returning true lets the wizard close in every outcome, including after an error dialog.
        return true;
    }

}
