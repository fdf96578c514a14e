/*
 * Holds the list of past consolidated reports and the one the user selected; the history dialog
 * and its panel share a single instance.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;

import java.util.ArrayList;
import java.util.List;

public class ConsolidatedReportHistoryModel {

    /**
     * Starts as an empty list, and setReports rejects null, so it is never null. The panel's table
     * keeps the list it got at construction, so replace the list before the panel is built.
     */
    private List<ConsolidatedReport> reports = new ArrayList<ConsolidatedReport>();

    private ConsolidatedReport selectedReport;

    public List<ConsolidatedReport> getReports() {
        return reports;
    }

    public void setReports(List<ConsolidatedReport> reports) {

        if (reports == null) {
            throw new IllegalArgumentException("reports may not be null");
        }

        this.reports = reports;
    }

    public ConsolidatedReport getSelectedReport() {
        return selectedReport;
    }

    public void setSelectedReport(ConsolidatedReport selectedReport) {
        // Null means no report is selected.
        this.selectedReport = selectedReport;
    }

}
