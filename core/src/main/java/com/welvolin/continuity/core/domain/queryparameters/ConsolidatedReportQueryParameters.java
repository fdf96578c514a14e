package com.welvolin.continuity.core.domain.queryparameters;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import java.io.Serializable;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Which consolidated reports to list: all, latest first, or those run in a date range.
 */
public class ConsolidatedReportQueryParameters implements Serializable {
    private static final long serialVersionUID = 1L;
    private DateRange dateRange;

    public DateRange getDateRange() {
        return dateRange;
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    /** The criteria query of these parameters (built where it runs, it does not travel). */
    public DetachedCriteria getDetachedCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(ConsolidatedReport.class);
        if (dateRange != null) {
            criteria.add(Restrictions.between("runDate", dateRange.getStart(), dateRange.getEnd()));
        }
        return criteria.addOrder(Order.desc("runDate"));
    }
}
