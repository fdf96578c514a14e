/*
 * Reads and maintains report recipients and their group filters, mixing Hibernate sessions, native
 * SQL and plain JDBC. listReportRecipientsWithGroups folds a flat outer-join result, one row per
 * recipient and group pair, into one ReportRecipientDTO per email with its filtered groups
 * attached. deleteRecipientGroup removes the link rows for one group through the JDBC connection
 * of the current session. listAllActiveGroups turns non-deleted groups into GroupDTOs. listGroups
 * and deleteRecipientGroup use the current session, so they rely on one being bound by the
 * caller's transaction context.
 */
package com.welvolin.continuity.server.report.config;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.domain.report.config.ReportRecipient;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.core.domain.resource.ReportRecipientDao;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.SQLQuery;
import org.hibernate.classic.Session;

public class ReportRecipientDaoImpl extends HibernateDao<ReportRecipient> implements ReportRecipientDao
{
    public ReportRecipientDaoImpl(final java.lang.String clazz) throws ClassNotFoundException
    {
        super(clazz);
    }

    public ReportRecipientDaoImpl(final Class clazz)
    {
        super(clazz);
    }

    /**
     * Loads the recipient again by id in the current session, so its groups collection is read
     * through that session; only the id of the argument is used.
     */
    public Set<Group> listGroups(ReportRecipient reportRecipient)
    {
        reportRecipient = (ReportRecipient) getHibernateTemplate().getSessionFactory().getCurrentSession().load(ReportRecipient.class, reportRecipient.getId());
        return reportRecipient.getGroups();
    }

    @Override
    public List<ReportRecipientDTO> listReportRecipientsWithGroups()
    {
        final List<ReportRecipientDTO> result = new ArrayList<ReportRecipientDTO>();

        // The left outer joins keep recipients that have no groups: such a recipient gives one row
        // whose GROUP_ID and DISPLAY_NAME are null. Ordering by email puts all rows of one
        // recipient next to each other, which the grouping loop below depends on.
        final String sql = "select rr.EMAIL, rr.INCLUDE_TECHNICAL_REPORT,rr.INCLUDE_BUSINESS_REPORT,rr.INCLUDE_ALL_GROUPS,rr.INCLUDE_UNPROTECTED_USERS," +
                "g.ID as GROUP_ID, g.DISPLAY_NAME, rr.INCLUDE_CONSOLIDATED_REPORT from Report_Recipient rr " +
                "left outer join Report_recipient_groups rg on report_recipient_id= rr.id left outer join L_group g on g.id=rg.group_id order by rr.email";

        // A new session is opened here rather than the current one, so it has to be closed in the
        // finally block.
        final Session currentSession = getHibernateTemplate().getSessionFactory().openSession();
        try
        {
            final SQLQuery sqlQuery = currentSession.createSQLQuery(sql);
            final List<Object[]> results = sqlQuery.list();

            ReportRecipientDTO reportRecipientDTO = null;
            // Holds the email of the DTO being filled; a row with a different email starts a new
            // DTO.
            String lastEmail = "";
            for(Object[] row: results)
            {
                // Example: rows (a, g1), (a, g2), (b, null) give two DTOs, a with groups g1 and
                // g2, and b with no groups.
                if (! lastEmail.equals(row[0]))
                {
                    final String email = (String) row[0];
                    final boolean includeTechnicalReport = getBoolean((Short) row[1]);
                    final boolean includeBusinessReport = getBoolean((Short) row[2]);
                    final boolean includeAllGroups = getBoolean((Short) row[3]);
                    final boolean includeUnprotectedUsers = getBoolean((Short) row[4]);
                    // Column 7 is the consolidated flag because it is selected last in the query,
                    // while columns 5 and 6 hold the group id and display name.
                    final boolean includeConsolidatedReport = getBoolean((Short) row[7]);
                    reportRecipientDTO = new ReportRecipientDTO(email, includeTechnicalReport, includeBusinessReport,
                            includeConsolidatedReport, includeAllGroups, includeUnprotectedUsers);
                    result.add(reportRecipientDTO);
                    lastEmail = (String) row[0];
                }

                // Recipients that include all groups get no filtered groups, and the null check
                // skips the single row produced for a recipient without group links.
                if (! reportRecipientDTO.isIncludeAllGroups() && row[5] != null)
                    reportRecipientDTO.getFilteredGroups().add(new GroupDTO( (Integer) row[5], (String) row[6]));

            }
            return result;
        }
        finally
        {
            currentSession.close();    
        }

    }

    /**
     * Maps the numeric flag columns to booleans: 0 gives false and any other value gives true.
     */
    private boolean getBoolean(Short value)
    {
        return value.shortValue()!=0;
    }

    @Override
    public void deleteRecipientGroup(final int groupId)
    {
        final String sql = "delete from REPORT_RECIPIENT_GROUPS r where r.GROUP_ID = ?";
        // Uses the JDBC connection of the current Hibernate session, so the delete runs inside
        // that session's transaction; only the statement is closed here.
        final Connection conn = getHibernateTemplate().getSessionFactory().getCurrentSession().connection();
        PreparedStatement delete = null;

        try
        {
            delete = conn.prepareStatement(sql);
            delete.setInt(1, groupId);
            delete.executeUpdate();
        }
        catch (SQLException e)
        {
            // A SQL failure is logged and rethrown unchecked, with the group id in the message.
            logger.error("Could not delete REPORT_RECIPIENT_GROUPS with group id : " + groupId, e);
            throw new RuntimeException("Could not delete REPORT_RECIPIENT_GROUPS with group id : " + groupId , e);
        }
        finally
        {
            try
            {
                if (delete != null)
                    delete.close();
            }
            catch (SQLException e)
            {
                logger.error(e);
                throw new RuntimeException(e);
            }
        }
    }

    public List<GroupDTO> listAllActiveGroups()
    {
        final List<GroupDTO> result = new ArrayList<GroupDTO>();

        // HQL over the Group entity: keeps groups whose deleted flag is 0 and leaves out the one
        // whose display name is 'Application'.
        final String sql = "select g from Group g where g.deleted  = 0 and g.displayName <> 'Application'";
        final List<Group> results = (List<Group>) getHibernateTemplate().find(sql);

        for(Group group: results)
        {
            result.add(new GroupDTO( group.getId(), group.getDisplayName()));
        }
        return result;
    }
}
