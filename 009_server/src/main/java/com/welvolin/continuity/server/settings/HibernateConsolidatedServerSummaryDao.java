/*
 * Hibernate DAO for consolidated server summaries that adds bulk deletion of the summaries
 * belonging to one server. deleteFor runs a criteria query on the server's id in the current
 * session, then deletes the loaded list through the Hibernate template. It needs a current session
 * bound to the thread, and it wraps any failure in a DaoException that names the server.
 */
package com.welvolin.continuity.server.settings;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.resource.ConsolidatedServerSummaryDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;

public class HibernateConsolidatedServerSummaryDao extends HibernateDao<ConsolidatedServerSummary> implements
        ConsolidatedServerSummaryDao {

    public HibernateConsolidatedServerSummaryDao() {
        super(ConsolidatedServerSummary.class);
    }

    public void deleteFor(Server server) throws DaoException {
        // A null server is refused up front because both its id and its name are read below.
        if (server == null) {
            throw new DaoException("The server is null");
        }
        try {
            Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            Criteria criteria = session.createCriteria(ConsolidatedServerSummary.class);
            criteria.add(Expression.eq("server.id", server.getId()));
            // Criteria.list returns an empty list when nothing matches, so deleteAll then has
            // nothing to remove.
            List summaries = criteria.list();

            if (summaries != null) {
                getHibernateTemplate().deleteAll(summaries);
            }
        } catch (Exception e) {
            throw new DaoException("Unable to delete consolidated server summaries for server " + server.getName(), e);
        }
    }
}
