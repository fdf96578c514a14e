/*
 * Loads the consolidated report schedule and treats the stored schedules as holding a single
 * current one.
 */
package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportScheduleDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hibernate implementation of the ConsolidatedReportScheduleDao
 *
 * @see com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule
 * @see com.welvolin.continuity.core.domain.resource.ConsolidatedReportScheduleDao
 */
public class HibernateConsolidatedReportScheduleDao extends HibernateDao<ConsolidatedReportSchedule> implements ConsolidatedReportScheduleDao {


    private static final Log LOG = LogFactory.getLog(HibernateConsolidatedReportScheduleDao.class);

    public HibernateConsolidatedReportScheduleDao() {
        super(ConsolidatedReportSchedule.class);
    }

    /**
     * Returns the first element of retrieveAll, or null when none is stored; any further rows are
     * ignored, so which one wins depends on the order retrieveAll returns.
     */
    @Override
    public ConsolidatedReportSchedule retrieveConsolidatedReportSchedule() throws DaoException {
        List<ConsolidatedReportSchedule> list = retrieveAll();
        if( list.size() > 0 ) {
            return list .get( 0 );
        }
        return null;
    }
}
