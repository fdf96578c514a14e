package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

public interface ConsolidatedServerSummaryDao extends Dao<ConsolidatedServerSummary> {
    void deleteFor(Server server) throws DaoException;
}
