/*
 * Runs a consolidated report manually in the background while showing an indeterminate progress
 * bar. The constructor gets the reporting service bean and starts a SwingWorker at once. The
 * worker starts a run unless the model says one is already under way, then asks the service every
 * ten seconds until it reports no run in progress. When the worker ends, done() disposes the
 * dialog. On success it runs the finish command, which fetches the latest report and publishes it
 * in a DisplayConsolidatedReportEvent. Failures are published as ExceptionEvents. The
 * run-in-background button only disposes the dialog.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.event.DisplayConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.dialog.ApplicationDialog;
import org.springframework.richclient.dialog.CloseAction;

public class ConsolidatedReportManualRunDialog extends ApplicationDialog {

    /**
     * Created lazily by getProgressBar, so onFinish and the content pane share one instance.
     */
    private JProgressBar progressBar;
    private JPanel contentPane;

    /**
     * One worker per dialog, started in the constructor.
     */
    private ExecuteReportRunWorker executeReportRunWorker;

    private ActionCommand runReportInBackgroundCommand;

    private RemoteReportingService reportingService;

    public ConsolidatedReportManualRunDialog(ConsolidatedReportManualRunModel model) {

        setTitle(ViewUtil.getMessage("displayConsolidatedReportManualRunCommand.dialog.title"));
        // Closing disposes the dialog.
        setCloseAction(CloseAction.DISPOSE);

        reportingService = ApplicationContextUtils.getBean("reportingService", RemoteReportingService.class);

        // The model's flag decides whether the worker starts a new run or only waits for the
        // current one.
        executeReportRunWorker = new ExecuteReportRunWorker(reportingService, model.isReportAlreadyRunning());
        // The background work starts here, before any dialog content is created.
        executeReportRunWorker.execute();
    }

    /**
     * {@inheritDoc}
     */
    protected boolean onFinish() {

        // Stops the progress animation; returning true lets the dialog close.
        getProgressBar().setIndeterminate(false);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public JComponent createDialogContentPane() {

        // Built once and reused on later calls.
        if (contentPane == null) {

            CellConstraints cc = new CellConstraints();

            // A single column with rows for the label, a 4dlu gap and the progress bar.
            FormLayout layout = new FormLayout("pref", "pref, 4dlu, pref");

            contentPane = new JPanel(layout);
            contentPane.setBackground(Color.WHITE);

            contentPane.add(createProgressLabel(), cc.xy(1, 1));
            contentPane.add(getProgressBar(), cc.xy(1, 3));
        }

        return contentPane;
    }

    /**
     * Override the button bar to add a custom Run In Background button
     * 
     * {@inheritDoc}
     */
    @Override
    protected JComponent createButtonBar() {

        CellConstraints cc = new CellConstraints();

        // The growing first column pushes the button to the right, and the last column and the
        // second row leave a 4dlu margin.
        FormLayout layout = new FormLayout("1dlu:grow,pref,4dlu", "pref, 4dlu");

        JPanel buttonBar = new JPanel(layout);
        buttonBar.add(getRunInBackgroundCommand().createButton(), cc.xy(2, 1));
        buttonBar.setBackground(Color.white);

        return buttonBar;
    }

    private JProgressBar getProgressBar() {

        if (progressBar == null) {

            progressBar = new JProgressBar();
            // The service only reports whether a run is going, not how far it has got, so the bar
            // cannot show a percentage.
            progressBar.setIndeterminate(true);
        }

        return progressBar;
    }

    private JLabel createProgressLabel() {

        JLabel label = new JLabel(getMessage("displayConsolidatedReportManualRunCommand.dialog.progress.label"));

        return label;
    }

    private ActionCommand getRunInBackgroundCommand() {

        if (runReportInBackgroundCommand == null) {

            // The worker keeps waiting after the dialog closes; nothing here tells the service to
            // stop the run. done() runs when the run ends and displays the latest report.
            runReportInBackgroundCommand = new ActionCommand("runReportInBackground") {

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected void doExecuteCommand() {

                    // close the dialog
                    ConsolidatedReportManualRunDialog.this.dispose();
                }

            };
        }

        // The label is set on every call, not only when the command is first created.
        runReportInBackgroundCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(
                getMessage("displayConsolidatedReportManualRunCommand.dialog.runInBackgroundButton.label"))));

        return runReportInBackgroundCommand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ActionCommand getFinishCommand() {

        // Every call builds a new command that fetches and shows the latest report; done() relies
        // on this.
        return new ActionCommand() {

            /**
             * {@inheritDoc}
             */
            @Override
            protected void doExecuteCommand() {

                try {

                    // Retrieves the latest consolidated report from the service rather than one
                    // tied to a specific run ID.
                    ConsolidatedReport report = reportingService.retrieveLatestConsolidatedReport();

                    // get the option view that was created in the Spring context
                    OptionView optionView = (OptionView) Application.instance().getApplicationContext().getBean(
                            "consolidatedReportOptionsView");

                    // The options view is the bean defined in the application context, not one
                    // found through the services locator.
                    ApplicationContextUtils.publishEvent(new DisplayConsolidatedReportEvent(new ConsolidatedReportResult(
                            optionView, report)));

                } catch (Exception e) {

                    // Retrieval and lookup errors are reported as events and not thrown back to
                    // done().
                    ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                }
            }
        };
    }

    /**
     * A swingworker that executes the run on a background thread.
     * 
     */
    private class ExecuteReportRunWorker extends SwingWorker<Boolean, Object> {

        private RemoteReportingService reportingService;

        /**
         * True when a run was already going as the dialog opened, so the worker must not start
         * another.
         */
        private boolean reportRunning;

        public ExecuteReportRunWorker(RemoteReportingService reportingService, boolean reportRunning) {

            this.reportRunning = reportRunning;
            this.reportingService = reportingService;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Boolean doInBackground() throws Exception {

            // Passes true to runConsolidatedReport.
            if (!reportRunning) {

                // run the report
                reportingService.runConsolidatedReport(true);
            }

            // Each check is a separate service call, and the loop ends at the first check that
            // reports no run.
            while (reportingService.isConsolidatedReportRunning()) {

                // check every ten seconds to see if the report is still running
                long tenSeconds = 10000;
                // Waits 10000 milliseconds, which is ten seconds, between checks.
                Thread.sleep(tenSeconds);
            }

            // done() reads the result and goes on to the finish command only after a normal
            // return.
            return true;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void done() {

            // task is done, execute the finish command which will display
            // the latest consolidated report

            // close the dialog first
            dispose();

            // get() rethrows a worker failure wrapped in an ExecutionException; the cause is
            // unwrapped when it is an Exception, otherwise the wrapper itself is published, for
            // example when the cause is an Error.
            try {
                get();
            } catch (Exception e) {
                ApplicationContextUtils.publishEvent(new ExceptionEvent(e.getCause() instanceof Exception ? (Exception) e.getCause() : e));
                // A failed run skips the finish command, so no report is fetched or shown.
                return;
            }

            // then send the command
            getFinishCommand().execute();
        }

    }
}
