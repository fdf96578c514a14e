/*
 * Bundles the OptionView the user filled, the ConsolidatedReport it applies to, and a flag for
 * starting a manual run that is set after construction.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;

/**
 * Holds the {@link OptionView} filled by the user and additionally the
 * {@link ConsolidatedReport} that should be executed.
 */
public class ConsolidatedReportResult {

    private OptionView optionView;
    private ConsolidatedReport consolidatedReport;
    /**
     * Defaults to false; only setStartManualRun turns it on.
     */
    private boolean startManualRun = false;


    /**
     * Only optionView is checked; consolidatedReport may be null, and getConsolidatedReport then
     * returns null.
     */
    public ConsolidatedReportResult(OptionView optionView,
            ConsolidatedReport consolidatedReport) {
        super();
        if (optionView == null) {
            throw new IllegalArgumentException("optionView may not be null");
        }

        this.optionView = optionView;
        this.consolidatedReport = consolidatedReport;
    }


    public OptionView getOptionView() {
        return optionView;
    }


    public ConsolidatedReport getConsolidatedReport() {
        return consolidatedReport;
    }



    public boolean isStartManualRun() {
        return startManualRun;
    }



    public void setStartManualRun(boolean startManualRun) {
        this.startManualRun = startManualRun;
    }

}
