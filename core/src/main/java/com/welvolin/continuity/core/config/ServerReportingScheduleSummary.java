package com.welvolin.continuity.core.config;

import java.io.Serializable;

/**
 * When the server mails its business, technical and consolidated reports (hour and day of each).
 */
public class ServerReportingScheduleSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String businessReportHour;
    private final String businessReportDay;
    private final String technicalReportHour;
    private final String technicalReportDay;
    private final String consolidatedReportHour;
    private final String consolidatedReportDay;

    public ServerReportingScheduleSummary(String businessReportHour, String businessReportDay, String technicalReportHour,
            String technicalReportDay, String consolidatedReportHour, String consolidatedReportDay) {
        this.businessReportHour = businessReportHour;
        this.businessReportDay = businessReportDay;
        this.technicalReportHour = technicalReportHour;
        this.technicalReportDay = technicalReportDay;
        this.consolidatedReportHour = consolidatedReportHour;
        this.consolidatedReportDay = consolidatedReportDay;
    }

    public String getBusinessReportHour() {
        return businessReportHour;
    }

    public String getBusinessReportDay() {
        return businessReportDay;
    }

    public String getTechnicalReportHour() {
        return technicalReportHour;
    }

    public String getTechnicalReportDay() {
        return technicalReportDay;
    }

    public String getConsolidatedReportHour() {
        return consolidatedReportHour;
    }

    public String getConsolidatedReportDay() {
        return consolidatedReportDay;
    }
}
