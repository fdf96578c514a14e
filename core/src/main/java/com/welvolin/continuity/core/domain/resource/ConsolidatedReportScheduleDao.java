package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

public interface ConsolidatedReportScheduleDao extends Dao<ConsolidatedReportSchedule> {
    ConsolidatedReportSchedule retrieveConsolidatedReportSchedule() throws DaoException;
}
