/*
 * Opens a dialog listing consolidated reports. executeInWorker fetches the reports from the
 * reportingService bean into a ConsolidatedReportHistoryModel, and onFinish shows the history
 * dialog only if that model was built.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportHistoryDialog;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportHistoryModel;
import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class DisplayConsolidatedReportHistoryCommandExecutor extends
        AbstractWorkerActionCommandExecutor {
    private ConsolidatedReportHistoryModel model;
    
    private ActionCommand executingCommand;
    
    public DisplayConsolidatedReportHistoryCommandExecutor() {
        setProgressTitleMessageKey("displayConsolidatedReportHistoryCommandExecutor.progressTitle");
    }
    
    /**
     * @return the executingCommand
     */
    public ActionCommand getExecutingCommand() {
        return executingCommand;
    }

    /**
     * @param executingCommand the executingCommand to set
     */
    public void setExecutingCommand(ActionCommand executingCommand) {
        this.executingCommand = executingCommand;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeInWorker() {
        // Cleared first so that a failed fetch shows no dialog instead of the previous run's
        // history.
        model = null;
        try {
            RemoteReportingService reportingService =
                ApplicationContextUtils.getBean(
                        "reportingService",
                        RemoteReportingService.class);
            
            // The parameters are used exactly as constructed, with no filters set here. Whatever
            // defaults the class carries decide which reports come back.
            ConsolidatedReportQueryParameters parameters =
                new ConsolidatedReportQueryParameters();
            
            List<ConsolidatedReport> reports =
                reportingService.retrieveConsolidatedReports(parameters);
            
            model = new ConsolidatedReportHistoryModel();
            model.setReports(reports);
        } catch (Exception ex) {
            // The model stays null after a failure, which onFinish treats as nothing to show.
            publishEvent(new ExceptionEvent(ex));
        }
    }
    
    @Override
    protected void onFinish() {
        if (model != null) {
            ConsolidatedReportHistoryDialog dialog =
                new ConsolidatedReportHistoryDialog(model);
            // The dialog gets the command that launched this executor; it is null unless
            // setExecutingCommand was called.
            dialog.setCallingCommand(getExecutingCommand());
            dialog.showDialog();
        }
    }
}
