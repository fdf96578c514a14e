/*
 * Asks the reportingService bean whether a consolidated report run is in progress. If that call
 * succeeds, it opens the manual run dialog with the answer in its model.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportManualRunDialog;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedReportManualRunModel;
import com.welvolin.continuity.server.reporting.RemoteReportingService;

public class DisplayConsolidatedReportManualRunCommandExecutor
    extends AbstractWorkerActionCommandExecutor {
    private ConsolidatedReportManualRunModel model;
    
    public DisplayConsolidatedReportManualRunCommandExecutor() {
        setProgressTitleMessageKey("displayConsolidatedReportManualRunExecutor.progressTitle");
    }

    protected void executeInWorker() {
        // Reset so that a failed call skips the dialog and does not reuse an earlier model.
        model = null;
        try {
            RemoteReportingService reportingService =
                ApplicationContextUtils.getBean(
                        "reportingService",
                        RemoteReportingService.class);
            
            model = new ConsolidatedReportManualRunModel(
                    reportingService.isConsolidatedReportRunning());
        } catch (Exception ex) {
            publishEvent(new ExceptionEvent(ex));
        }
    }

    protected void onFinish() {
        if (model != null) {
            ConsolidatedReportManualRunDialog dialog = 
                new ConsolidatedReportManualRunDialog(model);
            dialog.showDialog();
        }
    }
}
