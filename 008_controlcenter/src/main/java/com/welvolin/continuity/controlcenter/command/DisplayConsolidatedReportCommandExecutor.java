/*
 * Decides what to show for the consolidated report. executeInWorker fetches the latest report and
 * its schedule from the reportingService bean, and onFinish branches on what came back. A report
 * is published for display; a schedule without a report leads to a dialog offering a manual run;
 * with neither, a dialog offers to open the report configuration. A failed fetch or a cancelled
 * dialog publishes ConsolidatedReportConfigurationCancelledEvent. onFinish reads the fields that
 * executeInWorker writes, so it depends on executeInWorker having run first.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ConsolidatedReportConfigurationCancelledEvent;
import com.welvolin.continuity.controlcenter.event.DisplayConsolidatedReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportResult;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.awt.Dimension;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.TargetableActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

/**
 * Command executor responsible for displaying the latest consolidated report.
 * If there is no report yet the user can either start a manual run (when a
 * schedule is configured) or configure the report.
 */
public class DisplayConsolidatedReportCommandExecutor extends
        AbstractWorkerActionCommandExecutor {
    private ConsolidatedReport consolidatedReport;
    
    private ConsolidatedReportSchedule consolidatedReportSchedule;
    
    /**
     * Set when either remote call throws. The report and schedule fields are not cleared, so this
     * flag stops onFinish from acting on values left over from an earlier run.
     */
    private boolean retrievalFailed;
    
    private OptionView optionView;
    
    public DisplayConsolidatedReportCommandExecutor() {
        setProgressTitleMessageKey("displayConsolidatedReportCommandExecutor.progressTitle");
    }
    
    public OptionView getOptionView() {
        return optionView;
    }

    public void setOptionView(OptionView optionView) {
        this.optionView = optionView;
    }
    
    /**
     * Builds a new command on each call, and its executor holds a reference back to that command.
     * This lets the configuration dialog the executor opens receive its calling command.
     */
    private TargetableActionCommand createDisplayConfigCommand() {
        TargetableActionCommand displayConfigCommand = new TargetableActionCommand("displayConsolidatedReportConfig");
        
        DisplayConsolidatedReportConfigExecutor reportConfigExecutor = 
            new DisplayConsolidatedReportConfigExecutor();
        reportConfigExecutor.setExecutingCommand(displayConfigCommand);
        
        displayConfigCommand.setCommandExecutor(reportConfigExecutor);
                
        // Configure the command, which grabs property settings associated
        // with the command ID.
        CommandConfigurer commandConfigurer = (CommandConfigurer) ApplicationServicesLocator
            .services().getService(CommandConfigurer.class);
        commandConfigurer.configure(displayConfigCommand);
        
        return displayConfigCommand;
    }
    
    protected void executeInWorker() {
        // Cleared on every run so that a failure from an earlier run does not suppress this one.
        retrievalFailed = false;
        try {
            RemoteReportingService reportingService =
                ApplicationContextUtils.getBean(
                        "reportingService",
                        RemoteReportingService.class);
            
            consolidatedReport = reportingService.retrieveLatestConsolidatedReport();
            // The schedule is used only when no report exists, to choose between offering a manual
            // run and offering configuration.
            consolidatedReportSchedule = reportingService.retrieveConsolidatedReportSchedule();
        } catch (Exception ex) {
            retrievalFailed = true;
            publishEvent(new ExceptionEvent(ex));
        }
    }
    
    protected void onFinish() {
        if (retrievalFailed) {
            // Nothing is shown, so the previously selected toolbar button is selected again.
            publishEvent(new ConsolidatedReportConfigurationCancelledEvent(this));
            return;
        }
        String title = null;
        String message = null;
        // A report takes precedence: when one exists the schedule is not checked and no dialog
        // appears.
        if (consolidatedReport != null) {
            publishEvent(new DisplayConsolidatedReportEvent(
                    new ConsolidatedReportResult(optionView, consolidatedReport)));
        } else if (consolidatedReportSchedule != null) {
            /**
             * Request a manual report run.
             */
            title = ViewUtil
                    .getMessage("displayConsolidatedReportCommand.noReportButConfigured.title");
            message = ViewUtil
                    .getMessage("displayConsolidatedReportCommand.noReportButConfigured.message");
            ControlCenterConfirmationDialog confirmDialog = new ControlCenterConfirmationDialog(
                    title, message) {
                protected void onConfirm() {
                    // The result carries no report. setStartManualRun(true) marks it as a request
                    // to start a run, not to display a report.
                    ConsolidatedReportResult result =
                        new ConsolidatedReportResult(optionView, null);
                    result.setStartManualRun(true);
                    DisplayConsolidatedReportEvent event =
                        new DisplayConsolidatedReportEvent(result);
                    publishEvent(event);
                }

                @Override
                protected void onCancel() {
                    // Inside the anonymous dialog, this refers to the dialog, so the dialog is the
                    // event source here and not the executor.
                    publishEvent(new ConsolidatedReportConfigurationCancelledEvent(
                            this));
                    super.onCancel();
                }
            };
            // Both dialogs use the same preferred size of 350 by 80.
            confirmDialog.setPreferredSize(new Dimension(350, 80));
            confirmDialog.showDialog();
        } else {
            /**
             * We need to configure the report.
             */
            title = ViewUtil
                    .getMessage("displayConsolidatedReportCommand.notYetConfigured.title");
            message = ViewUtil
                    .getMessage("displayConsolidatedReportCommand.notYetConfigured.message");
            ControlCenterConfirmationDialog confirmDialog = new ControlCenterConfirmationDialog(
                    title, message) {
                protected void onConfirm() {
                    // Confirming hands control to the configuration executor built by
                    // createDisplayConfigCommand; nothing is published here.
                    createDisplayConfigCommand().execute();
                }
                
                @Override
                protected void onCancel() {
                    publishEvent(new ConsolidatedReportConfigurationCancelledEvent(
                            this));
                    // This cancel closes the dialog by calling hide() directly; the manual-run
                    // dialog calls super.onCancel() instead.
                    hide();
                }
            };
            confirmDialog.setPreferredSize(new Dimension(350, 80));
            confirmDialog.showDialog();
        }
    }
}
