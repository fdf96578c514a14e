/*
 * Builds the dashboard statistics summary from the database and keeps the latest one in a shared
 * cache. A build reads the protection range from system settings and loads every active,
 * non-deleted user without a role row into a map keyed by id. It then totals stored data, adding
 * volume figures from VDOStatsReader when the first server policy enables dedupe, and streams the
 * in-range event rows through an extractor. The extractor groups consecutive rows per user into
 * protection details and summarises each user when its rows end, then adds a summary for every
 * active user that had no event row. A result is cached only when a server policy exists, and one
 * generation runs right after construction.
 */
package com.welvolin.continuity.server.report;

import com.welvolin.continuity.common.util.spring.jdbc.DataSourceInitializer;
import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.report.DashboardStatisticsDao;
import com.welvolin.continuity.core.report.DashboardStatisticsSummary;
import com.welvolin.continuity.core.report.DashboardStatisticsSummary.DashboardStatisticsSummaryBuilder;
import com.welvolin.continuity.core.report.ProtectionRange;
import com.welvolin.continuity.core.report.UserEventDetails;
import com.welvolin.continuity.core.report.UserProtectionDetails;
import com.welvolin.continuity.core.report.UserProtectionSummary;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.reporting.DashboardStatisticsCache;
import com.welvolin.continuity.server.settings.SystemSettingsDao;
import com.welvolin.continuity.server.vdo.VDOStats;
import com.welvolin.continuity.server.vdo.VDOStatsReader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.util.Assert;

/**
 * No per-call state lives on this object: each build creates a fresh user map and extractor, so
 * only the cache carries results from one call to the next.
 */
public class DashboardStatisticsDaoImpl implements DashboardStatisticsDao {
    private static final Log log = LogFactory.getLog(DashboardStatisticsDaoImpl.class);
    /**
     * Created once in the constructor and shared by every query here; named markers such as
     * :startDate are filled from the map passed with each query.
     */
    private NamedParameterJdbcTemplate jdbcTemplate;
    /**
     * Shared holder of the last generated summary; written only by
     * generateDashboardStatisticsSummary(Date) and read by getCachedDashboardStatisticsSummary.
     */
    private DashboardStatisticsCache dashboardStatisticsCache;
    private SystemSettingsDao systemSettingsDao;
    private UserDao userDao;
    private Dao<ServerPolicy> serverPolicyDao;
    private ServerContinuityConfiguration serverContinuityConfiguration;

    /**
     * Returns one row per matching event joined with its user and group, limited to active,
     * non-deleted users with no L_USER_ROLE row, events with TYPE_ID 2, and dates inside the
     * inclusive startDate to endDate bounds. Sorting by user id first keeps each user's rows
     * together, which the extractor needs to detect where one user ends; within a user, rows run
     * newest event first.
     */
    private static final String USER_EVENT_QUERY =
        "SELECT " +
            " U.ID, " +
            " U.DISPLAY_NAME, " +
            " G.ID           AS GROUP_ID, " +
            " G.DISPLAY_NAME AS GROUP_NAME, " +
            " G.QUOTA_SIZE   AS GROUP_QUOTA_SIZE, " +
            " E.REASON_ID, " +
            " E.EVENT_DATE, " +
            " U.QUOTA_SIZE   AS USER_QUOTA_SIZE, " +
            " U.USE_GROUP_QUOTA, " +
            " U.QUOTA_USED, " +
            " U.LAST_ACTIVATED_DATE, " +
            " U.CURRENT_AGENT_VERSION, " +
            " U.LAST_ACTIVATED_DATE" +
            " FROM L_USER U " +
            " INNER JOIN L_GROUP G ON G.ID = U.GROUP_ID " +
            " LEFT OUTER JOIN L_EVENT E ON E.USER_ID = U.ID" +
            " WHERE U.ID NOT IN (SELECT " +
            "                    USER_ID " +
            "                  FROM L_USER_ROLE) " +
            "     AND U.ACTIVE = 1 " +
            "     AND U.DELETED = 0 " +
            "     AND E.TYPE_ID = 2" +
            "     AND (E.EVENT_DATE >= :startDate AND E.EVENT_DATE <= :endDate)" +
            " ORDER BY U.ID ASC, G.ID ASC, E.EVENT_DATE DESC";

    /**
     * Returns one row per active, non-deleted user with no role row, and each scalar subquery
     * pulls one L_USER_ATTRIBUTE value into the column named by its alias. The join to
     * L_USER_ATTRIBUTE can repeat a user once per attribute row; since no UA column is selected,
     * those copies are identical and DISTINCT folds them together.
     */
    private static final String ACTIVE_USER_QUERY =
        "SELECT " +
            " DISTINCT(U.ID), " +
            " U.DISPLAY_NAME, " +
            " G.ID           AS " +
            "          GROUP_ID, " +
            " G.DISPLAY_NAME AS " +
            "          GROUP_NAME, " +
            " G.QUOTA_SIZE   AS " +
            "          GROUP_QUOTA_SIZE, " +
            " U.QUOTA_SIZE   AS " +
            "          USER_QUOTA_SIZE, " +
            " U.USE_GROUP_QUOTA, " +
            " U.QUOTA_USED, " +
            " U.LAST_ACTIVATED_DATE, " +
            " U.CURRENT_AGENT_VERSION, " +
            " U.LAST_ACTIVATED_DATE," +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 202) AS USERNAME, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 207) AS LAST_SUCCESSFUL_BACKUP, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 218) AS COMPUTER_NAME, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 219) AS OPERATING_SYSTEM, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 220) AS IP4, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 221) AS IP6, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 222) AS LAST_SEEN, " +
            " (SELECT VALUE FROM L_USER_ATTRIBUTE WHERE USER_ID = U.ID AND ATTR_ID = 223) AS LAST_EVENT_DATE" +
            " FROM L_USER U " +
            "  INNER JOIN L_GROUP G ON G.ID = U.GROUP_ID " +
            "  LEFT JOIN L_USER_ATTRIBUTE UA ON U.ID = UA.USER_ID" +
            " WHERE U.ID NOT IN (SELECT USER_ID FROM L_USER_ROLE) " +
            "   AND U.ACTIVE = 1 " +
            "   AND U.DELETED = 0";

    public DashboardStatisticsDaoImpl(
        final DataSource dataSource,
        final DashboardStatisticsCache dashboardStatisticsCache,
        final SystemSettingsDao systemSettingsDao,
        final UserDao userDao,
        final Dao<ServerPolicy> serverPolicyDao,
        final ServerContinuityConfiguration serverContinuityConfiguration,
        final DataSourceInitializer initializer) {
        // Assert.notNull throws IllegalArgumentException with the given message, so a missing data
        // source, cache or settings DAO stops construction before any field is set.
        Assert.notNull(dataSource, "The datasource must be specified.");
        Assert.notNull(dashboardStatisticsCache, "The dashboard statistics must be specified.");
        Assert.notNull(systemSettingsDao, "The system settings dao must be specified.");
        // The template wraps the data source once, and every later query in this class goes
        // through it.
        jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        this.dashboardStatisticsCache = dashboardStatisticsCache;
        this.systemSettingsDao = systemSettingsDao;
        this.userDao = userDao;
        this.serverPolicyDao = serverPolicyDao;
        this.serverContinuityConfiguration = serverContinuityConfiguration;
    }

    @PostConstruct
    public void afterPropertiesSet() {
        // Runs once the container has built the bean, so a summary is already cached at startup
        // whenever a server policy exists; with no policy nothing is cached here.
        generateDashboardStatisticsSummary();
    }

    @Override
    public DashboardStatisticsSummary getCachedDashboardStatisticsSummary() {
        DashboardStatisticsSummary cachedDashboardStatisticsSummary = dashboardStatisticsCache.getDashboardStatisticsSummary();
        // An empty cache triggers a full build before the second read; when no server policy
        // exists, that build caches nothing, so the method returns whatever the cache still holds.
        if (cachedDashboardStatisticsSummary == null) {
            generateDashboardStatisticsSummary();
            cachedDashboardStatisticsSummary = dashboardStatisticsCache.getDashboardStatisticsSummary();
        }
        return cachedDashboardStatisticsSummary;
    }

    @Override
    public DashboardStatisticsSummary getDashboardStatisticsSummary() {
        // Uses the current moment as the reference date for the protection range.
        return getDashBoardStatisticsSummary(new Date());
    }

    @SuppressWarnings(value = "unchecked")
    public DashboardStatisticsSummary getDashBoardStatisticsSummary(final Date date) {
        // The range is rebuilt from settings on every call, so a changed setting takes effect on
        // the next build; the date range derived from it supplies the two bounds for the event
        // query.
        ProtectionRange protectionRange = getProtectionRange();
        final DateRange dateRange = protectionRange.getApplicableDateRange(date);
        // The double-brace HashMap is an anonymous subclass carrying the two named parameters.
        // Java evaluates getActiveUsers() and getDataProtectionSummary() while building the
        // extractor, before the event query runs, so the user map is complete by the time rows
        // arrive.
        return (DashboardStatisticsSummary) jdbcTemplate.query(USER_EVENT_QUERY, new HashMap() {{
                put("startDate", dateRange.getStart());
                put("endDate", dateRange.getEnd());
            }},
            new DashboardStatisticsSummaryExtractor(protectionRange, getActiveUsers(), getDataProtectionSummary()));
    }

    private DataProtectionSummary getDataProtectionSummary() {
        StoredFileTotal dataProtectedStatistics = getDataProtectedStatistics();
        // The two database totals go into every kind of summary below, dedupe or not.
        long dataProtected = dataProtectedStatistics.getOriginalFileSize();
        long dataBackedUp = dataProtectedStatistics.getQuotaFileSize();
        final ServerPolicy serverPolicy = getServerPolicy();
        // A null policy, which comes from an empty policy list or a failed lookup, takes the
        // non-dedupe branch.
        if (serverPolicy != null && serverPolicy.isDedupeEnabled()) {
            // Statistics are read afresh from the configured home directory on every build rather
            // than kept between calls.
            VDOStatsReader statsReader = new VDOStatsReader(serverContinuityConfiguration.getHomeDirectory());
            VDOStats vdoStats = statsReader.read();
            // Block counts are in 1 KB units, so multiplying by 1024 gives bytes, e.g. 500 blocks
            // used become 512,000 bytes; the long literal keeps the product in long arithmetic.
            // When the reader reports an error, the error summary is built from the two database
            // totals alone.
            return !vdoStats.isError() ?
                DataProtectionSummary.createDedupeSummary(
                    dataProtected,
                    dataBackedUp,
                    vdoStats.getDataUsedNoOverhead(),
                    vdoStats.getOneKBlocksUsed() * 1024L,
                    vdoStats.getOneKBlocksAvailable() * 1024L) :
                DataProtectionSummary.createDedupeStatsErrorSummary(dataProtected, dataBackedUp);
        } else {
            return DataProtectionSummary.createNonDedupeSummary(dataProtected, dataBackedUp);
        }
    }

    @SuppressWarnings("unchecked")
    private StoredFileTotal getDataProtectedStatistics() {
        // An aggregate without GROUP BY yields one row even when L_USER is empty; the sums are
        // then SQL NULL, which JDBC getLong reads as 0.
        String sql = "SELECT SUM(QUOTA_USED), SUM(ORIGINAL_FILE_BACKUP_SIZE) FROM L_USER";
        List results = jdbcTemplate.query(sql, new HashMap(), new RowMapper() {
            @Override
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Column 1, the QUOTA_USED total, and column 2, the ORIGINAL_FILE_BACKUP_SIZE
                // total, are passed to the constructor in that order.
                return new StoredFileTotal(rs.getLong(1), rs.getLong(2));
            }
        });

        // Falls back to zero totals if the driver returns no row at all.
        if (results.size() > 0) {
            return (StoredFileTotal) results.get(0);
        } else {
            return new StoredFileTotal(0L, 0L);
        }
    }

    /**
     * Picks the first policy in the DAO's list. Returns null when the DAO gives null, an empty
     * list or throws DaoException, and callers read null as "no policy".
     */
    private ServerPolicy getServerPolicy() {
        ServerPolicy serverPolicy = null;
        try {
            List<ServerPolicy> policies = serverPolicyDao.retrieveAll();
            if (policies != null && policies.size() > 0) {
                serverPolicy = policies.get(0);
            }
        } catch (DaoException e) {
            // no policy available; treated as absent
            log.warn("Unable to retrieve server policies", e);
        }
        return serverPolicy;
    }

    @Override
    public void generateDashboardStatisticsSummary() {
        // Uses the current moment as the reference date, like getDashboardStatisticsSummary.
        generateDashboardStatisticsSummary(new Date());
    }

    public void generateDashboardStatisticsSummary(final Date date) {
        ServerPolicy serverPolicy = getServerPolicy();
        // Without a server policy no summary is built or stored, so the cache keeps its previous
        // content.
        if (serverPolicy != null) {
            DashboardStatisticsSummary summary = getDashBoardStatisticsSummary(date);
            dashboardStatisticsCache.cacheDashboardStatisticsSummary(summary);
        }
    }

    protected ProtectionRange getProtectionRange() {
        // Defaults of 3 and 62 apply when a setting is missing, blank or not an integer.
        int range = getSystemSetting("protection.range", 3);
        int businessDays = getSystemSetting("protectionRange.businessDaysMap", 62);
        return new ProtectionRange(range, businessDays);
    }

    /**
     * Parses an integer setting. A null, empty or whitespace value gives the default, and so does
     * a value such as "3 days" that makes Integer.valueOf throw; "5" gives 5.
     */
    private int getSystemSetting(String key, int defaultValue) {
        String stringValue = systemSettingsDao.retrieve(key);
        int value;
        if (StringUtils.isBlank(stringValue)) {
            value = defaultValue;
        } else {
            try {
                value = Integer.valueOf(stringValue).intValue();
            } catch (NumberFormatException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, UserHolder> getActiveUsers() {
        // Filled by the row callback below and returned once every row has been handled.
        final Map<Integer, UserHolder> usersMap = new HashMap<Integer, UserHolder>();
        jdbcTemplate.query(ACTIVE_USER_QUERY, new HashMap(),
            new RowCallbackHandler() {
                @Override
                public void processRow(ResultSet rs) throws SQLException {
                    // The primitive from getInt autoboxes to the Integer key used for lookups by
                    // both the row mapper and the extractor.
                    Integer userId = rs.getInt("ID");
                    String userDN = rs.getString("USERNAME");
                    int groupID = rs.getInt("GROUP_ID");
                    String groupName = rs.getString("GROUP_NAME");
                    String userDisplayName = rs.getString("DISPLAY_NAME");
                    Date lastSuccessfulBackup = rs.getTimestamp("LAST_SUCCESSFUL_BACKUP");
                    boolean useGroupQuota = rs.getBoolean("USE_GROUP_QUOTA");
                    String agentVersion = rs.getString("CURRENT_AGENT_VERSION");
                    String computerName = rs.getString("COMPUTER_NAME");
                    String ip4Address = rs.getString("IP4");
                    String ip6Address = rs.getString("IP6");
                    String operatingSystem = rs.getString("OPERATING_SYSTEM");
                    long quotaUsed = rs.getLong("QUOTA_USED");
                    Date lastSeen = rs.getTimestamp("LAST_SEEN");
                    Date activatedDate = rs.getTimestamp("LAST_ACTIVATED_DATE");
                    // Group quota is the default; a user with USE_GROUP_QUOTA false gets their own
                    // size, e.g. user 10 GB and group 50 GB give 10 GB.
                    long quotaAllocated = rs.getLong("GROUP_QUOTA_SIZE");
                    if (!useGroupQuota) {
                        quotaAllocated = rs.getLong("USER_QUOTA_SIZE");
                    }
                    // Keyed by user id, so a repeated row for the same user replaces the earlier
                    // entry instead of adding a second one.
                    usersMap.put(
                        userId,
                        new UserHolder(
                            userId, userDN, userDisplayName, groupID, groupName, lastSuccessfulBackup,
                            quotaUsed, quotaAllocated, agentVersion, computerName, operatingSystem,
                            ip4Address, ip6Address, lastSeen, activatedDate));
                }
            });
        return usersMap;
    }

    /**
     * Turns the sorted event rows into per-user summaries. It accumulates userProtectionSummaries
     * while extracting, so each query gets a new instance.
     */
    private class DashboardStatisticsSummaryExtractor implements ResultSetExtractor {
        private ProtectionRange protectionRange;
        /**
         * Records every user already summarised, keyed by id, so the final pass can skip them and
         * add only the users that had no event rows.
         */
        private Map<Integer, UserProtectionSummary> userProtectionSummaries = new HashMap<Integer, UserProtectionSummary>();
        private DataProtectionSummary dataProtectionSummary;
        /**
         * Active users loaded before the query; read by the row mapper and by the final pass, and
         * never changed here.
         */
        private final Map<Integer, UserHolder> activeUsers;

        public DashboardStatisticsSummaryExtractor(
            ProtectionRange protectionRange,
            Map<Integer, UserHolder> activeUsers,
            DataProtectionSummary dataProtectionSummary) {
            assert protectionRange != null;
            assert activeUsers != null;
            this.protectionRange = protectionRange;
            this.activeUsers = activeUsers;
            this.dataProtectionSummary = dataProtectionSummary;
        }

        @Override
        public Object extractData(ResultSet rs) throws SQLException {
            UserProtectionDetails currentUserProtectionDetails = null;
            DashboardStatisticsSummaryBuilder resultBuilder = createResultBuilder(protectionRange, dataProtectionSummary);
            int rowNum = 0;
            // Shares the same activeUsers map, so every row can pick up attributes that the event
            // query does not select.
            UserEventRowMapper rowMapper = new UserEventRowMapper(activeUsers);
            while (rs.next()) {
                UserEvent userEvent = rowMapper.mapRow(rs, rowNum);
                // Relies on the query's ORDER BY user id. If one user's rows were split apart,
                // that user would be summarised twice and added to the builder twice.
                if (userChanged(currentUserProtectionDetails, userEvent)) {
                    summarisePreviousUserProtectionDetailsIfAny(currentUserProtectionDetails, resultBuilder);
                    // Details are built from the first row seen for a user, which is that user's
                    // newest event because rows are sorted by date descending, so that date
                    // becomes the last-protected date.
                    currentUserProtectionDetails = UserProtectionDetails.createUserProtectionDetails(
                        userEvent.getUserId(),
                        userEvent.getUserName(),
                        userEvent.getGroupId(), userEvent.getGroupName(),
                        userEvent.getLastSuccessfulBackup(),
                        userEvent.getFullName(),
                        userEvent.getLastProtected(),
                        userEvent.getLastSeen(),
                        userEvent.getQuotaAllocated(),
                        userEvent.getQuotaUsed(),
                        userEvent.getComputerName(),
                        userEvent.getIp4Address(),
                        userEvent.getIp6Address(),
                        userEvent.getOperatingSystem(),
                        userEvent.getAgentVersion(),
                        userEvent.getActivationDate());
                }
                // Runs for every row, including the one that just opened a user, so each event of
                // the user is recorded.
                trackCurrentEvent(currentUserProtectionDetails, userEvent);
                rowNum++;
            }
            // The last user has no following row to trigger its summary, so it is flushed here;
            // when the query returns no rows, current is null and nothing is added.
            summarisePreviousUserProtectionDetailsIfAny(currentUserProtectionDetails, resultBuilder);
            // Must follow the flush above so that the last event user is already in
            // userProtectionSummaries and is not added a second time.
            markRemainingActiveUsersAsUnprotected(resultBuilder);
            return createResult(resultBuilder);
        }


        private DashboardStatisticsSummaryBuilder createResultBuilder(
            final ProtectionRange protectionRange,
            final DataProtectionSummary dataProtectionSummary) {
            return DashboardStatisticsSummary
                .builder()
                .forProtectionRange(protectionRange)
                .withDataProtectionSummary(dataProtectionSummary);
        }

        /**
         * True on the first row, when no details exist yet, or when the id differs. Ids are
         * compared with equals because == on boxed Integers compares references once values fall
         * outside the small cached range.
         */
        private boolean userChanged(UserProtectionDetails userProtectionDetails, UserEvent userEvent) {
            assert userEvent != null;
            return userProtectionDetails == null || !userProtectionDetails.getUserId().equals(userEvent.getUserId());
        }

        private void summarisePreviousUserProtectionDetailsIfAny(UserProtectionDetails currentUserProtectionDetails, DashboardStatisticsSummaryBuilder resultBuilder) {
            if (currentUserProtectionDetails != null) {
                UserProtectionSummary userProtectionSummary = createAndStoreUserProtectionSummary(currentUserProtectionDetails);
                postProcessUserProtectionSummary(userProtectionSummary, resultBuilder);
            }

        }

        /**
         * Storing the summary by user id here is what lets markRemainingActiveUsersAsUnprotected
         * tell which users are already covered.
         */
        private UserProtectionSummary createAndStoreUserProtectionSummary(UserProtectionDetails currentUserProtectionDetails) {
            UserProtectionSummary userProtectionSummary = UserProtectionSummary.createUserProtectionSummaryFor(currentUserProtectionDetails);
            userProtectionSummaries.put(currentUserProtectionDetails.getUserId(), userProtectionSummary);
            return userProtectionSummary;
        }

        /**
         * Every per-user summary, from event rows or from the final pass, reaches the builder
         * through this one call.
         */
        private void postProcessUserProtectionSummary(UserProtectionSummary userProtectionSummary, DashboardStatisticsSummaryBuilder resultBuilder) {
            resultBuilder.addUserProtectionSummary(userProtectionSummary);
        }

        /**
         * The assert is checked only when assertions are enabled; the extractor keeps the rule by
         * always opening details before the first event is tracked.
         */
        private void trackCurrentEvent(UserProtectionDetails currentUserProtectionDetails, UserEvent userEvent) {
            assert currentUserProtectionDetails != null;
            currentUserProtectionDetails.addEventDetails(new UserEventDetails(userEvent.getEventType(), userEvent.getEventDate()));
        }

        /**
         * HashMap iteration order is unspecified, so these users' summaries are added in no fixed
         * order. Their details carry no events, and the last successful backup is passed both as
         * the backup date and as the last-protected date.
         */
        private void markRemainingActiveUsersAsUnprotected(DashboardStatisticsSummaryBuilder resultBuilder) {
            for (UserHolder activeUser : activeUsers.values()) {
                Integer userId = activeUser.getUserId();
                String userName = activeUser.getUserName();
                Integer groupId = activeUser.getGroupId();
                String groupName = activeUser.getGroupName();
                Date lastSuccessfulBackup = activeUser.getLastSuccessfulBackup();
                if (!userProtectionSummaries.containsKey(userId)) {
                    UserProtectionDetails currentUserProtectionDetails = UserProtectionDetails.createUserProtectionDetails(
                        userId, userName, groupId, groupName, lastSuccessfulBackup,
                        activeUser.getFullName(),
                        activeUser.getLastSuccessfulBackup(),
                        activeUser.getLastSeen(),
                        activeUser.getQuotaAllocated(),
                        activeUser.getQuotaUsed(),
                        activeUser.getComputerName(),
                        activeUser.getIp4Address(),
                        activeUser.getIp6Address(),
                        activeUser.getOperatingSystem(),
                        activeUser.getAgentVersion(),
                        activeUser.getActivationDate()
                    );
                    UserProtectionSummary userProtectionSummary = createAndStoreUserProtectionSummary(currentUserProtectionDetails);
                    postProcessUserProtectionSummary(userProtectionSummary, resultBuilder);
                }
            }
        }

        private DashboardStatisticsSummary createResult(DashboardStatisticsSummaryBuilder resultBuilder) {
            return resultBuilder.build();
        }
    }

    /**
     * Combines the event row with attributes that only the active-user query fetched (user name,
     * last backup, computer, addresses, OS, last seen), looked up by user id.
     */
    private static class UserEventRowMapper implements ParameterizedRowMapper<UserEvent> {
        private final Map<Integer, UserHolder> activeUsers;

        public UserEventRowMapper(Map<Integer, UserHolder> activeUsers) {
            this.activeUsers = activeUsers;
        }

        @Override
        public UserEvent mapRow(ResultSet rs, int rowNum) throws SQLException {
            Integer userId = rs.getInt("ID");
            int groupID = rs.getInt("GROUP_ID");
            String groupName = rs.getString("GROUP_NAME");
            int eventTypeId = rs.getInt("REASON_ID");
            Date eventDate = rs.getTimestamp("EVENT_DATE");
            String userDisplayName = rs.getString("DISPLAY_NAME");
            boolean useGroupQuota = rs.getBoolean("USE_GROUP_QUOTA");
            String agentVersion = rs.getString("CURRENT_AGENT_VERSION");
            long quotaUsed = rs.getLong("QUOTA_USED");
            Date activatedDate = rs.getTimestamp("LAST_ACTIVATED_DATE");
            // Same quota choice as in getActiveUsers: the group size unless USE_GROUP_QUOTA is
            // false.
            long quotaAllocated = rs.getLong("GROUP_QUOTA_SIZE");
            if (!useGroupQuota) {
                quotaAllocated = rs.getLong("USER_QUOTA_SIZE");
            }

            // The lookup relies on the event row's user also appearing in activeUsers; both
            // queries filter users on ACTIVE, DELETED and the role table in the same way.
            UserHolder userHolder = activeUsers.get(userId);
            return new UserEvent(userId,
                userHolder.getUserName(),
                userDisplayName,
                groupID,
                groupName,
                eventTypeId,
                eventDate,
                userHolder.getLastSuccessfulBackup(),
                quotaUsed,
                quotaAllocated,
                agentVersion,
                userHolder.getComputerName(),
                userHolder.getOperatingSystem(),
                userHolder.getIp4Address(),
                userHolder.getIp6Address(),
                userHolder.getLastSeen(),
                activatedDate);
        }
    }

    /**
     * One mapped event row: the event's type and date plus the user fields needed to open a
     * UserProtectionDetails when this row starts a new user.
     */
    private static class UserEvent {
        private Integer userId;
        private String userName;
        private Integer groupId;
        private String groupName;
        private BackupSessionEventReason eventType;
        private Date eventDate;
        private Date lastSuccessfulBackup;
        private String fullName;
        private Date lastProtected;
        private Date lastSeen;
        private long quotaUsed;
        private long quotaAllocated;
        private String computerName;
        private String ip4Address;
        private String ip6Address;
        private String operatingSystem;
        private String agentVersion;
        private Date activationDate;

        public UserEvent(Integer userId, String userName, String userDisplayName, Integer groupId, String groupName, Integer eventTypeId, Date eventDate, Date lastSuccessfulBackup, long quotaUsed, long quotaAllocated, String agentVersion,
                         String computerName, String operatingSystem, String ip4Address, String ip6Address, Date lastSeen, Date activatedDate) {
            this.userId = userId;
            this.userName = userName;
            this.groupId = groupId;
            this.groupName = groupName;
            // The REASON_ID integer is turned into the enum here, once per row.
            this.eventType = BackupSessionEventReason.parse(eventTypeId);
            this.eventDate = eventDate;
            this.lastSuccessfulBackup = lastSuccessfulBackup;
            this.fullName = userDisplayName;
            // The last-protected date is this event's own date. Only the first row of each user
            // feeds it into the details, and that row holds the newest event.
            this.lastProtected = eventDate;
            this.lastSeen = lastSeen;
            this.quotaAllocated = quotaAllocated;
            this.quotaUsed = quotaUsed;
            this.computerName = computerName;
            this.ip4Address = ip4Address;
            this.ip6Address = ip6Address;
            this.operatingSystem = operatingSystem;
            this.agentVersion = agentVersion;
            activationDate = activatedDate;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public BackupSessionEventReason getEventType() {
            return eventType;
        }

        public Date getEventDate() {
            return eventDate;
        }

        public Date getLastSuccessfulBackup() {
            return lastSuccessfulBackup;
        }

        private String getFullName() {
            return fullName;
        }

        private Date getLastProtected() {
            return lastProtected;
        }

        private Date getLastSeen() {
            return lastSeen;
        }

        private long getQuotaUsed() {
            return quotaUsed;
        }

        private long getQuotaAllocated() {
            return quotaAllocated;
        }

        private String getComputerName() {
            return computerName;
        }

        private String getIp4Address() {
            return ip4Address;
        }

        private String getIp6Address() {
            return ip6Address;
        }

        private String getOperatingSystem() {
            return operatingSystem;
        }

        private String getAgentVersion() {
            return agentVersion;
        }

        private Date getActivationDate() {
            return activationDate;
        }
    }

    /**
     * Snapshot of one active user from ACTIVE_USER_QUERY. It supplies attribute fields to event
     * rows and the whole record for users that have no events in range.
     */
    private static class UserHolder {
        private Integer userId;
        private String userName;
        private Integer groupId;
        private String groupName;
        private Date lastSuccessfulBackup;
        private String fullName;
        private Date lastSeen;
        private long quotaUsed;
        private long quotaAllocated;
        private String computerName;
        private String ip4Address;
        private String ip6Address;
        private String operatingSystem;
        private String agentVersion;
        private Date activationDate;

        private UserHolder(Integer userId, String userName, String userDisplayName, Integer groupId, String groupName, Date lastSuccessfulBackup, long quotaUsed, long quotaAllocated, String agentVersion,
                           String computerName, String operatingSystem, String ip4Address, String ip6Address, Date lastSeen, Date activatedDate) {
            this.userId = userId;
            this.userName = userName;
            this.groupId = groupId;
            this.groupName = groupName;
            this.lastSuccessfulBackup = lastSuccessfulBackup;
            this.fullName = userDisplayName;
            this.lastSeen = lastSeen;
            this.quotaAllocated = quotaAllocated;
            this.quotaUsed = quotaUsed;
            this.computerName = computerName;
            this.ip4Address = ip4Address;
            this.ip6Address = ip6Address;
            this.operatingSystem = operatingSystem;
            this.agentVersion = agentVersion;
            activationDate = activatedDate;
        }

        public Integer getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public Date getLastSuccessfulBackup() {
            return lastSuccessfulBackup;
        }

        private String getFullName() {
            return fullName;
        }

        private Date getLastSeen() {
            return lastSeen;
        }

        private long getQuotaUsed() {
            return quotaUsed;
        }

        private long getQuotaAllocated() {
            return quotaAllocated;
        }

        private String getComputerName() {
            return computerName;
        }

        private String getIp4Address() {
            return ip4Address;
        }

        private String getIp6Address() {
            return ip6Address;
        }

        private String getOperatingSystem() {
            return operatingSystem;
        }

        private String getAgentVersion() {
            return agentVersion;
        }

        private Date getActivationDate() {
            return activationDate;
        }
    }
}
