package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class ScheduleSettingsDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean businessReportDaily;
    private boolean businessReportWeekly;
    private boolean technicalReportDaily;
    private boolean technicalReportWeekly;
    private boolean consolidatedReportDaily;
    private boolean consolidatedReportWeekly;

    public boolean isBusinessReportDaily() {
        return businessReportDaily;
    }

    public boolean isBusinessReportWeekly() {
        return businessReportWeekly;
    }

    public boolean isTechnicalReportDaily() {
        return technicalReportDaily;
    }

    public boolean isTechnicalReportWeekly() {
        return technicalReportWeekly;
    }

    public boolean isConsolidatedReportDaily() {
        return consolidatedReportDaily;
    }

    public boolean isConsolidatedReportWeekly() {
        return consolidatedReportWeekly;
    }

    public ScheduleSettingsDTO(boolean businessReportDaily, boolean businessReportWeekly, boolean technicalReportDaily, boolean technicalReportWeekly, boolean consolidatedReportDaily, boolean consolidatedReportWeekly) {
        this.businessReportDaily = businessReportDaily;
        this.businessReportWeekly = businessReportWeekly;
        this.technicalReportDaily = technicalReportDaily;
        this.technicalReportWeekly = technicalReportWeekly;
        this.consolidatedReportDaily = consolidatedReportDaily;
        this.consolidatedReportWeekly = consolidatedReportWeekly;
    }
}
