/*
 * Reads and deletes persisted events through the shared Hibernate DAO base, mostly by building
 * native SQL against L_EVENT and mapping each row back to an Event under the alias "e". Per-user
 * lookups hand that SQL to the inherited retrieveBySQL, sometimes with a row limit. The count and
 * bandwidth reports skip entity mapping. A private builder writes a SELECT, joining through L_USER
 * and L_GROUP when group ids are given, the public method appends a date range, and a private
 * executor runs it on the current session's JDBC connection and reads the first row. Dates go into
 * the SQL as text in a millisecond pattern.
 */
package com.welvolin.continuity.server.event;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.SessionEventReason;
import com.welvolin.continuity.core.domain.queryparameters.EventQueryParameters;
import com.welvolin.continuity.core.domain.report.config.BandwidthSavingsDTO;
import com.welvolin.continuity.core.domain.resource.EventDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.InvalidDataAccessResourceUsageException;

public class HibernateEventDao extends HibernateDao<Event> implements
		EventDao {

	private static final Log LOG = LogFactory.getLog(HibernateEventDao.class);

	public HibernateEventDao() {
		// Binds the base DAO to the Event entity class.
		super(Event.class);
	}
	
	@Override
	public List<Event> retrieveLastBackups(int numberOfBackups, int userId) throws DaoException {
		// The last argument caps the number of rows, and the DESC order on START_TIME makes the
		// cap keep the newest ones; for example, numberOfBackups 3 yields at most the three latest
		// matching rows for the user.
		Collection values = retrieveBySQL("select {e.*} from L_EVENT e where e.TYPE_ID = 2 and e.USER_ID = " + userId + " order by e.START_TIME DESC", 
				new String[]{"e"}, new Class[]{Event.class}, numberOfBackups);
		List<Event> result = new ArrayList<Event>();
		// The base call returns an untyped Collection, so each element is cast to Event while it
		// is copied into a typed list.
		for (Object object : values) {
			result.add((Event) object);
		}
		return result;
	}

	@Override
	public void deleteByUser(int aUserId) throws DaoException {
		// HQL bulk delete written against the entity and its property rather than the table; it
		// runs in the caller's current session without loading each entity.
		String sql = "delete Event e where e.userId = " + aUserId;
		Session session = null;
		try {
			session = this.getHibernateTemplate()
					.getSessionFactory().getCurrentSession();
			Query query = session.createQuery(sql);
			query.executeUpdate();
		} catch (Throwable _throwable) {
			throw new DaoException("Unable to delete events for user " + aUserId,
					_throwable);
		}
	}

	@Override
	public List<Event> retrieve(EventQueryParameters aParameters)
			throws DaoException {
		// Null is rejected explicitly; otherwise the parameters supply a detached criteria that
		// the base class executes.
		if (aParameters == null)
			throw new DaoException("The query parameters may not be null");
		else
			return super.retrieve(aParameters.getDetachedCriteria());
	}

	@Override
	public List<Event> retrieveByUser(int aUserId) throws DaoException {
		return retrieveBySQL(
				"select {e.*} from L_EVENT e where e.TYPE_ID in (2, 4) and e.USER_ID = "
						+ aUserId + " order by e.START_TIME DESC",
				new String[] { "e" }, new Class[] { Event.class });
	}

	@Override
	public List<Event> retrieveByUser(int aUserId, Date aFrom, Date aTo)
			throws DaoException {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe; both
		// bounds are inclusive, and unlike the one-argument overload no ORDER BY is applied.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		return retrieveBySQL("select {e.*} from L_EVENT e where e.TYPE_ID in (2, 4) and e.USER_ID = " + aUserId + " "
						+ "and e.START_TIME >= '" + df.format(aFrom) + "' "
						+ "and e.START_TIME <= '" + df.format(aTo) + "'",
				new String[] { "e" }, new Class[] { Event.class });
	}

	@Override
	public List<Event> retrieveByUsers(int[] aUserIds, Date aFrom, Date aTo)
			throws DaoException {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// Appends ", " after every id and then trims the last two characters; for example, ids 7
		// and 9 give "7, 9, ", which is trimmed to "7, 9".
		StringBuilder userIdStr = new StringBuilder();

		for (int i : aUserIds) {
			userIdStr.append(i + ", ");
		}
		// Trims only when an id was appended; a single id "7, " has length 3 and becomes "7", and
		// an empty array leaves the builder empty.
		if (userIdStr.length() > 2)
			userIdStr.delete(userIdStr.length() - 2, userIdStr.length());

		String sql = "select {e.*} from L_EVENT e where e.TYPE_ID in (2, 4) and e.USER_ID in ("
				+ userIdStr + ") " + "and e.START_TIME >= '" 
				+ df.format(aFrom) + "' " + "and e.START_TIME <= '" + df.format(aTo) + "'";

		return retrieveBySQL(sql, new String[] { "e" },
				new Class[] { Event.class });
	}

	@Override
	public List<FileBackupEvent> retrieveFileBackupEventsByUser(int aUserId, long aSessionId)
			throws DaoException {

		// Restricted to one session of one user, newest first.
		List<Event> values = retrieveBySQL("select {e.*} from L_EVENT e "
				+ "where e.TYPE_ID in (3)  and e.SESSION_ID = " + aSessionId + " "
				+ "and e.USER_ID = " + aUserId
				+ " order by e.START_TIME DESC", new String[] { "e" },
				new Class[] { Event.class });
		List<FileBackupEvent> events = new ArrayList<FileBackupEvent>();
		// The cast succeeds only if each mapped row is a FileBackupEvent; otherwise a
		// ClassCastException propagates to the caller.
		for (Event event : values) {
			events.add((FileBackupEvent) event);
		}
		return events;
	}
	
	@Override
	public List<FileRestoreEvent> retrieveFileRestoreEventsByUser(int aUserId, long aSessionId)
			throws DaoException {

		List<Event> values = retrieveBySQL("select {e.*} from L_EVENT e "
				+ "where e.TYPE_ID in (5)  and e.SESSION_ID = " + aSessionId + " "
				+ "and e.USER_ID = " + aUserId
				+ " order by e.START_TIME DESC", new String[] { "e" },
				new Class[] { Event.class });
		List<FileRestoreEvent> events = new ArrayList<FileRestoreEvent>();
		// Same narrowing as the backup variant, so every row must map to a FileRestoreEvent.
		for (Event event : values) {
			events.add((FileRestoreEvent) event);
		}
		return events;
	}
	
	@Override
	public long countEvents(EventType eventType,
			SessionEventReason[] reasons, List<Integer> filteredGroupIds) {
		// Uses the same builder as the dated overload but adds no time restriction, so it counts
		// across all stored events.
		String sql = buildSqlToCountEvents(eventType, reasons, filteredGroupIds);
		return executeSqlToCountEvents(eventType, sql);
	}
	
	@Override
	public long countEvents(EventType eventType,
			SessionEventReason[] reasons, Date from, Date to, List<Integer> filteredGroupIds) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String sql = buildSqlToCountEvents(eventType, reasons, filteredGroupIds);

		String toDate = dateFormat.format(to);
		String fromDate = dateFormat.format(from);

		// Appended after the builder's WHERE clause, so it narrows the query with AND; BETWEEN
		// includes both ends, and START_TIME is converted with TIMESTAMP before the comparison.
		sql += " and TIMESTAMP(e.start_time) between '" + fromDate + "' and '" + toDate + "'";
		return executeSqlToCountEvents(eventType, sql);
	}

	private long executeSqlToCountEvents(EventType eventType,
			String sql) {
		// Stays 0 if the query returns no row.
		long backupsPerformed = 0;
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try {
			connection = getHibernateTemplate().getSessionFactory().getCurrentSession()
					.connection();
			// The statement is run as an ordinary query, and only column 1 of the first row, the
			// count(*), is read.
			preparedStatement = connection.prepareCall(sql);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next())
				backupsPerformed = resultSet.getLong(1);
		} catch (SQLException ex) {
			// Translates SQLException into Spring's unchecked data-access exception, which is why
			// the count methods declare no checked exception.
			throw new InvalidDataAccessResourceUsageException("Unable to get all events of event type: "
							+ eventType + " performed", ex);
		} finally {
			// Closes in reverse order of opening: result set, then statement, then connection.
			DBUtils.close(resultSet);
			DBUtils.close(preparedStatement);
			DBUtils.close(connection);
		}
		return backupsPerformed;
	}

	private String buildSqlToCountEvents(EventType eventType,
			SessionEventReason[] reasons, List<Integer> filteredGroupIds) {
		String reasonsDelimited = getReasons(reasons);
		// The list must be non-null; when it is empty, no group tables are joined and events of
		// every group are counted.
		boolean includeGroups = !filteredGroupIds.isEmpty();

		StringBuffer sql = new StringBuffer(
				"select count(*) from L_EVENT e ");

		if (includeGroups) {
			sql.append(", L_USER u, L_GROUP g ");
		}

		// For example, a type id of 7 with reasons whose ids are 1 and 3 gives "where e.TYPE_ID in
		// (7) and e.REASON_ID in (1,3)".
		sql.append(" where e.TYPE_ID in (" + eventType.getTypeId()
				+ ") and e.REASON_ID in (" + reasonsDelimited + ") ");

		if (includeGroups) {
			// Joins each event to its user and that user's group as an inner join, so events whose
			// user has no matching group row drop out before the id filter applies.
			sql.append(" and e.USER_ID = u.ID and u.GROUP_ID = g.id"
					+ " and g.id in (" + getFilteredGroupIds(filteredGroupIds) +")");
		}
		return sql.toString();
	}

	private String getReasons(SessionEventReason[] reasons) {
		String reasonsDelimited = "";
		// Joins the ids with commas and no spaces, so ids 1 and 4 give "1,4"; an empty array gives
		// an empty string.
		for (int i = 0; i < reasons.length; i++) {
			reasonsDelimited += reasons[i].getId();
			if (i != reasons.length - 1)
				reasonsDelimited += ",";
		}
		return reasonsDelimited;
	}
	
	private String getFilteredGroupIds(List<Integer> filteredGroupIds) {
		String filteredGroupsDelimited = "";
		// Same comma joining as getReasons, applied to the group ids.
		for (int i = 0; i < filteredGroupIds.size(); i++) {
			filteredGroupsDelimited += filteredGroupIds.get(i);
			if (i != filteredGroupIds.size() - 1)
				filteredGroupsDelimited += ",";
		}
		return filteredGroupsDelimited;
	}
	
	@Override
	public BandwidthSavingsDTO countTotalBandwidthSavingsForPeriod(Date from, Date to, List<Integer> filteredGroups) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		String toDate = dateFormat.format(to);
		String fromDate = dateFormat.format(from);

		String sql = buildSqlToCalculateBandwidthSaving(filteredGroups);
		// Appended after the type and group filters; both ends of the range are inclusive.
		sql += " and timestamp(e.start_time) between '" + fromDate + "' and '" + toDate + "'";
		return executeSqlToGetBandwidthSavings(sql);
	}
	
	private BandwidthSavingsDTO executeSqlToGetBandwidthSavings(String sql) {
		// The default DTO is returned only if no row comes back.
		BandwidthSavingsDTO savingsDTO = new BandwidthSavingsDTO();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		try {
			connection = getHibernateTemplate().getSessionFactory().getCurrentSession()
					.connection();
			preparedStatement = connection.prepareCall(sql);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				// Column 1 is the sum of the original new and changed sizes, column 2 the sum of
				// the backup new and changed sizes; JDBC getLong turns a NULL sum into 0.
				savingsDTO = new BandwidthSavingsDTO(resultSet.getLong(1), resultSet.getLong(2));
			}
		} catch (SQLException ex) {
			throw new InvalidDataAccessResourceUsageException(
					"Unable to get bandwidth savings for period", ex);
		} finally {
			DBUtils.close(resultSet);
			DBUtils.close(preparedStatement);
			DBUtils.close(connection);
		}
		return savingsDTO;
	}
	
	private String buildSqlToCalculateBandwidthSaving(List<Integer> filteredGroupIds) {
		// Each pair of sums is added in SQL, so if either sum in a pair is NULL the total for that
		// column is NULL.
		StringBuffer sql = new StringBuffer("select (sum(size_new)+sum(size_changed)), (sum(backup_size_new)+sum(backup_size_changed)) from L_EVENT e ");

		boolean includeGroups = !filteredGroupIds.isEmpty();
		if (includeGroups) {
			sql.append(", L_USER u, L_GROUP g ");
		}
		
		// The type filter is fixed to the backup-session constant's id, so this report sums only
		// that type.
		sql.append(" where e.type_id =  ").append(EventType.BACKUP_SESSION_EVENT.getTypeId());
		if(includeGroups)
			sql.append(" and  e.USER_ID = u.ID and u.GROUP_ID = g.id"
					+ " and g.id in (" + getFilteredGroupIds(filteredGroupIds) +")");
		return sql.toString();
	}
}
