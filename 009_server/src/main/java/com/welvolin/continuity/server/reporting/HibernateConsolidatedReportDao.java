/*
 * Persists and loads consolidated reports through Hibernate. The lookups by id, latest run date
 * and query parameters fetch server summaries and server groups eagerly, and they call recalc so
 * derived values are recomputed before callers see them. save writes the report and then each of
 * its server summaries. retrieveFor finds reports linked to a server group and does not
 * recalculate them.
 */
package com.welvolin.continuity.server.reporting;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.queryparameters.ConsolidatedReportQueryParameters;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReport;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedServerSummary;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * @see ConsolidatedReportDao
 * @see ConsolidatedReport
 */
public class HibernateConsolidatedReportDao extends HibernateDao<ConsolidatedReport>
        implements ConsolidatedReportDao {

    private static final Log LOG = LogFactory.getLog(HibernateConsolidatedReportDao.class);

    public HibernateConsolidatedReportDao() {
        super(ConsolidatedReport.class);
    }

    /**
     * Saves the report through the base DAO, then saves each summary of the returned report one by
     * one through the Hibernate template.
     */
    @Override
    public ConsolidatedReport save( ConsolidatedReport report ) throws DaoException {
        ConsolidatedReport r = super.save( report );
        for ( ConsolidatedServerSummary summary : r.getServerSummaries() ) {
            getHibernateTemplate().save( summary );
        }
        return r;
    }

    @Override
    public ConsolidatedReport retrieveById(Serializable id) throws DaoException {
        // Only numeric ids take the eager-fetch path, and the value is widened to Long to match
        // the id property, e.g. Integer 5 becomes 5L. Other id types, and numeric ids with no
        // match, fall through to the base retrieveById, and no recalc call is made on that path.
        if( id instanceof Long || id instanceof Integer ) {
            DetachedCriteria criteria = DetachedCriteria.forClass( ConsolidatedReport.class );
            criteria.setFetchMode( "serverSummaries", FetchMode.JOIN );
            criteria.setFetchMode( "serverGroups", FetchMode.JOIN );
            criteria.add( Restrictions.eq( "id" , Long.valueOf( ((Number) id).longValue() ) ) );

            List<ConsolidatedReport> reports = retrieve( criteria );
            // Fetch joins on collections can return the same report in several rows, so only the
            // first element is used.
            if( reports != null && reports.size()>0 ) {
                ConsolidatedReport result = reports .get( 0 );
                if( result != null ) {
                    result.recalc();
                }
                return result;
            }
        }
        return super.retrieveById( id );
    }


    /**
     * Uses two queries: a max(runDate) projection finds the newest run date, then the reports with
     * exactly that date are loaded with summaries and groups joined. Returns null when there are
     * no reports or the max is null; if several reports share the latest date, the first one
     * returned wins.
     */
    @Override
    public ConsolidatedReport retrieveLatestConsolidatedReport() throws DaoException {
        DetachedCriteria criteria = DetachedCriteria.forClass( ConsolidatedReport.class );
        criteria.setProjection( Projections.max( "runDate" ) );
        List<Date> results = getHibernateTemplate().findByCriteria( criteria );

        if( results!=null && results.size()>0 ) {
            Date runDate = results.get( 0 );
            if( runDate != null ) {
                criteria = DetachedCriteria.forClass( ConsolidatedReport.class );
                criteria.setFetchMode( "serverSummaries", FetchMode.JOIN );
                criteria.setFetchMode( "serverGroups", FetchMode.JOIN );
                criteria.add( Restrictions.eq( "runDate" , runDate ) );

                List<ConsolidatedReport> reports = retrieve( criteria );
                if( reports != null && reports.size()>0 ) {
                    ConsolidatedReport result = reports .get( 0 );
                    if( result != null ) {
                        result.recalc();
                    }
                    return result;
                }
            }
        }
        return null;
    }
    

    /**
     * Null parameters raise a DaoException; otherwise the criteria come from the parameters
     * object. Before recalc runs, each report's server summaries are copied into a TreeSet, so
     * they iterate in the summaries' natural order.
     */
    @Override
    public List<ConsolidatedReport> retrieveConsolidatedReports( ConsolidatedReportQueryParameters parameters ) throws DaoException {
        if (parameters == null) {
            throw new DaoException("The query parameters cannot be null");
        }

        List<ConsolidatedReport> reports = retrieve( parameters .getDetachedCriteria() );
        if( reports != null ) {
            for( ConsolidatedReport report : reports ) {
                if( report != null ) {
                    if( report .getServerSummaries() != null ) {
                        report .setServerSummaries( new TreeSet<ConsolidatedServerSummary>( report.getServerSummaries() ) );
                    }
                    if( report .getGroupSummaries() != null ) {
                    }
                    report .recalc();
                }
            }
        }
        return reports;
    }

    /**
     * Joins to the serverGroups association and keeps the reports linked to a group with the given
     * id. It needs a session bound to the current context, and any failure is wrapped in a
     * DaoException that names the group.
     */
    @SuppressWarnings("unchecked")
    public List<ConsolidatedReport> retrieveFor(ServerGroup serverGroup) throws DaoException {
        if (serverGroup == null) throw new DaoException("The serverGroup is null");
        try {
            Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            Criteria criteria = session.createCriteria(ConsolidatedReport.class);
            criteria.createCriteria("serverGroups").add(Expression.eq("id", serverGroup.getId()));
            return criteria.list();
        } catch (Exception e) {
            throw new DaoException("Unable to retrieve consolidated reports for server group " + serverGroup, e);
        }
    }
}
