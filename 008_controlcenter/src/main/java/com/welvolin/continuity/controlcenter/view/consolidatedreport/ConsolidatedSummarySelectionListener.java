/*
 * Callback that tells a view which consolidated summary the user has just selected.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;

public interface ConsolidatedSummarySelectionListener {

    void summarySelected(ConsolidatedSummary consolidatedSummary);
}
