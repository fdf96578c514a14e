/*
 * Renders the currently selected consolidated summary as a Jasper report and publishes it for
 * display. executeInWorker gets the summary from the CurrentSummarySelector and fills the
 * ConsolidatedReport template with a one-row data source built from it. It titles the result with
 * the run date. onFinish publishes a DisplayReportEvent only when a report view was built.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.client.reports.JasperFillManager;
import com.welvolin.continuity.controlcenter.event.DisplayReportEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.reports.ReportView;
import com.welvolin.continuity.controlcenter.util.ReportingUtil;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.ConsolidatedSummaryReportModel;
import com.welvolin.continuity.controlcenter.view.consolidatedreport.CurrentSummarySelector;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

public class DisplayConsolidatedReportViewCommandExecutor extends AbstractWorkerActionCommandExecutor {
    private ReportView reportView;
    
    private CurrentSummarySelector currentSummarySelector;
    
    private DateFormat dateFormat;
    
    public DisplayConsolidatedReportViewCommandExecutor(CurrentSummarySelector currentSummarySelector) {
        super();
        
        // Formats as two-digit day, abbreviated month and four-digit year in the default locale.
        // The formatted run date goes into the title and is also passed to the ReportView.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        
        // The selector is required because executeInWorker calls it on every run without a null
        // check.
        if (currentSummarySelector == null) {
            throw new IllegalArgumentException("currentSummarySelector may not be null");
        }
        
        this.currentSummarySelector = currentSummarySelector;
    
        setProgressTitleMessageKey("displayConsolidatedReportViewExecutor.progressTitle");
    }
    
    @Override
    protected void executeInWorker() {
        // Cleared first so that a missing summary or a failure publishes nothing, instead of
        // repeating the previous report.
        reportView = null;
        try {
            ConsolidatedSummary summary = currentSummarySelector.retrieveCurrent();
            
            if (summary != null) {
                ConsolidatedSummaryReportModel reportModel = new ConsolidatedSummaryReportModel(summary);
                // A one-element array gives the template exactly one record, which holds the whole
                // summary.
                JRDataSource dataSource = new JRBeanArrayDataSource(new ConsolidatedSummaryReportModel[] { reportModel });
                
                JasperPrint jasperPrint = JasperFillManager.fillReport("ConsolidatedReport", 
                        ReportingUtil.createReportParameters(), 
                        dataSource);
                
                String runDateStr = dateFormat.format(summary.getRunDate());
                // The title is the localized report name, a spaced dash and the formatted run
                // date.
                String reportTitle = ViewUtil.getMessage("report.reportname") + " - " + runDateStr;
                
                reportView = new ReportView(jasperPrint, reportTitle, runDateStr);
            }
        } catch (Exception ex) {
            publishEvent(new ExceptionEvent(ex));
        }
    }

    @Override
    protected void onFinish() {
        if (reportView != null) {
            publishEvent(new DisplayReportEvent(reportView));
        }
    }
}
