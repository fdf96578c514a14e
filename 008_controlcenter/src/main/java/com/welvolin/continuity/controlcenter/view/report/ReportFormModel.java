/*
 * Holds the report wizard's state: the list of available reports, the chosen report, and the
 * output format, delivery method and delivery target picked for it. Choosing a report overwrites
 * those three choices with the report's saved settings, and the user may then change them before
 * finishing.
 */
package com.welvolin.continuity.controlcenter.view.report;

import com.welvolin.continuity.core.domain.report.Report;
import com.welvolin.continuity.core.domain.report.ReportDeliveryType;
import com.welvolin.continuity.core.domain.report.ReportType;

import java.util.Collection;

public class ReportFormModel {

    private Collection reports;
    
    private Report selectedReport;
    
    /**
     * These defaults apply until a non-null report is selected.
     */
    private ReportType reportType = ReportType.PDF;
    
    private ReportDeliveryType deliveryType = ReportDeliveryType.EMAIL;
    
    private String delivery;

    public Collection getReports() {
        return reports;
    }

    public void setReports(Collection reports) {
        this.reports = reports;
    }

    public Report getSelectedReport() {
        return selectedReport;
    }

    public void setSelectedReport(Report selectedReport) {
        this.selectedReport = selectedReport;
        
        // Clearing the selection keeps the previous format, delivery type and delivery, for
        // example PDF and EMAIL from the defaults.
        if(selectedReport == null) {
            return;
        }
        
        this.setDeliveryType(selectedReport.getDeliveryType());
        this.setReportType(selectedReport.getReportType());
        this.setDelivery(selectedReport.getDelivery());
    }

    public ReportDeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(ReportDeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }
    
}
