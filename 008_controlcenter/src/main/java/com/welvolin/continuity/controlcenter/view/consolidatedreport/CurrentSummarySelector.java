/*
 * Gives a typed way to fetch the currently chosen consolidated summary, on top of the
 * current-object selector that it extends.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.command.CurrentObjectSelector;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedSummary;

public interface CurrentSummarySelector extends CurrentObjectSelector {

    ConsolidatedSummary retrieveCurrent();
}
