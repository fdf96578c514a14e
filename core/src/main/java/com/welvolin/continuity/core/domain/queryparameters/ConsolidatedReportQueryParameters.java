package com.welvolin.continuity.core.domain.queryparameters;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import java.io.Serializable;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

/**
 * Which consolidated reports to list: all, latest first.
 */
public class ConsolidatedReportQueryParameters implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The criteria query of these parameters (built where it runs, it does not travel). */
    public DetachedCriteria getDetachedCriteria() {
        return DetachedCriteria.forClass(ConsolidatedReport.class).addOrder(Order.desc("runDate"));
    }
}
