package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.io.Serializable;
import java.util.List;

public interface ConsolidatedReportDao extends Dao<ConsolidatedReport> {
    ConsolidatedReport save(ConsolidatedReport report) throws DaoException;

    ConsolidatedReport retrieveById(Serializable id) throws DaoException;

    ConsolidatedReport retrieveLatestConsolidatedReport() throws DaoException;

    List<ConsolidatedReport> retrieveConsolidatedReports(ConsolidatedReportQueryParameters parameters) throws DaoException;

    List<ConsolidatedReport> retrieveFor(ServerGroup serverGroup) throws DaoException;
}
