/*
 * Carries whether a consolidated report run was already under way, which the manual run dialog
 * uses to choose between starting a run and only waiting.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

public class ConsolidatedReportManualRunModel {

    private boolean reportAlreadyRunning = false;

    public ConsolidatedReportManualRunModel(boolean reportRunning) {
        this.reportAlreadyRunning = reportRunning;
    }

    public boolean isReportAlreadyRunning() {
        return reportAlreadyRunning;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {

        return getClass().getSimpleName() + ": reportAlreadyRunning='" + reportAlreadyRunning;

    }

}
