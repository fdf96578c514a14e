/*
 * Reads user rows from an embedded Derby database in the configured hot-copy directory and turns
 * them into Container objects for a scan; it can also insert a new user row. The id range that
 * listActiveContainers reads is kept in two fields. They default to every id from 0 upward and are
 * narrowed by event-bus subscribers for resume and partial scans, so those events must arrive
 * before the listing to take effect. The data source is built lazily on first use and shut down
 * when a scan-finish event arrives, and the next query then builds a fresh one.
 */
package com.welvolin.continuity.util.datahealth.server;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.PartialScanEvent;
import com.welvolin.continuity.util.datahealth.event.ScanFinishEvent;
import com.welvolin.continuity.util.datahealth.event.ScanResumeEvent;
import com.google.common.eventbus.Subscribe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class ServerDao
{
    private static final Logger LOG = Logger.getGlobal();

    /**
     * Rows in the group whose DN is 'Application' are excluded. Both bounds are inclusive, so
     * resuming from id 40 reads id 40 again.
     */
    private static final String SQL_RETRIEVE_USER = "select id,dn,display_name,active,deleted FROM L_USER where GROUP_ID not in " +
                                                    "(select id from L_GROUP where DN = 'Application') and id >= ? and id <= ?";

    private final Config config;
    /**
     * These are inclusive bounds for the next listing. Nothing here resets them after a scan, so a
     * partial range stays in force until another event replaces it.
     */
    private Integer startFromContainer = 0;
    private Integer endOnContainer = Integer.MAX_VALUE;
    /**
     * Built by getDataSource on first use and set back to null by closeDataSource.
     */
    private EmbeddedDataSource dataSource;

    @Autowired
    public ServerDao(Config config)
    {
        this.config = config;
    }

    public List<Container> listActiveContainers()
    {

        try
        {
            // The whole range is read once and split by the deleted flag. Deleted rows are only
            // logged, and every other row is returned, including rows whose active flag is false.
            List<Container> masterList = listMasterUserList(startFromContainer, endOnContainer);
            logSkippedUsers(filterUsers(masterList, true));

            List processUsers = filterUsers(masterList, false);
            logProcessedUsers(processUsers);
            return processUsers;
        }
        catch (Exception e)
        {
            // Any failure, including a database error, is rethrown unchecked with this message.
            throw new RuntimeException("Unable to list server containers", e);
        }
    }

    public Container create(String name)
    {
        String sql = "INSERT INTO l_user (DN,DISPLAY_NAME,GROUP_ID,USE_GROUP_QUOTA,QUOTA_SIZE,QUOTA_USED,LAST_REFRESH,ACTIVE,"
                     + "PRIVATE_KEY,USER_KEY,STATIC_KEY,CLEAR_REQUESTED,CLEAR_REQUESTED_DATE,CLEARED,CLEARED_DATE,RESET_DATE,VERSION,"
                     + "DELETED,CURRENT_AGENT_VERSION,CURRENT_AGENT_BUILDID,LAST_ACTIVATED_DATE,ORIGINAL_FILE_BACKUP_SIZE,ENCRYPTION_ENABLED,"
                     + "GEOLOCATE_ENABLED,AUTOREVOKE_ENABLED,AUTOREVOKE_DAYS,SECURE_WIPE_STATE,STATE_UPDATE_DATE,PAIRING_ID)"
                     + " VALUES (?,?,2,1,0,9237688,?,1,null,null,null,0,?,0,?,?,2,0,'7.1.0','32',?,10466462,0,0,0,30,1,null,null)";
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());

        Timestamp ts = new Timestamp(new Date().getTime());
        // The name fills both DN and DISPLAY_NAME, and one timestamp fills all five date
        // placeholders. The group, quota and version columns are literals in the statement.
        jdbcTemplate.update(sql, name, name, ts, ts, ts, ts, ts);

        // The new id is found by looking the row up by dn, and queryForInt fails unless exactly
        // one row has that dn.
        return new Container(jdbcTemplate.queryForInt("select id from l_user where dn = ?", name), name, name, true, false);
    }

    @Subscribe
    public void setResumeFromContainer(ScanResumeEvent event)
    {
        // Only the lower bound moves, so the upper bound keeps whatever an earlier partial-scan
        // event set.
        startFromContainer = event.getLastProcessedContainer();
    }

    @Subscribe
    public void configurePartialScan(PartialScanEvent event)
    {
        startFromContainer = event.getFromContainerId();
        endOnContainer = event.getToContainerId();
    }

    @Subscribe
    public void closeDataSource(ScanFinishEvent scanFinishEvent)
    {
        closeDataSource();
    }

    private List<Container> listMasterUserList(Integer startNum, Integer endNum)
    {
        LOG.fine(String.format("Retrieving containers (id >= %s <= %s)", startNum, endNum));
        JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());

        return jdbcTemplate.query(
            SQL_RETRIEVE_USER,
            new Object[] {startNum, endNum},
            new RowMapper<Container>()
            {
                @Override
                public Container mapRow(ResultSet rs, int rowNum) throws SQLException
                {
                    return new Container(rs.getInt("id"), rs.getString("dn"), rs.getString("display_name"), rs.getBoolean("active"), rs.getBoolean(
                        "deleted"));
                }
            });
    }

    private List<Container> filterUsers(List<Container> containers, final boolean deleted)
    {
        Collection results = CollectionUtils.select(containers, new Predicate()
        {
            @Override
            public boolean evaluate(Object object)
            {
                // Keeps the containers whose deleted flag equals the argument, so true gives the
                // skipped set and false the set to process. Input order is kept.
                return ((Container) object).isDeleted() == deleted;
            }
        });

        return new ArrayList<Container>(results);
    }

    private void logProcessedUsers(List<Container> processedContainers)
    {
        LOG.fine(String.format("Active containers: %s", processedContainers.size()));
        logDetailIfRequired(processedContainers);
    }

    private void logSkippedUsers(List<Container> skippedContainers)
    {
        LOG.fine(String.format("Deleted containers: %s", skippedContainers.size()));
        logDetailIfRequired(skippedContainers);
    }

    private void logDetailIfRequired(List<Container> processedContainers)
    {
        // Per-container lines are written only in debug mode and only for a non-empty list, and a
        // blank line follows them.
        if (config.isDebugModeEnabled() && processedContainers.size() > 0)
        {
            for (Container container : processedContainers)
            {
                LOG.fine("\t" + container.toString());
            }

            LOG.fine("");
        }
    }

    private EmbeddedDataSource getDataSource()
    {
        if (dataSource == null)
        {
            dataSource = new EmbeddedDataSource();
            // The database name is the absolute path of the configured hot-copy directory, so
            // Derby opens the database stored there.
            dataSource.setDatabaseName(config.getHotCopyServerDbDir().getAbsolutePath());
        }
        return dataSource;
    }

    private void closeDataSource()
    {
        try
        {
            EmbeddedDataSource ds = getDataSource();
            // Derby shuts a database down when a connection is requested with the shutdown
            // attribute set, and it reports that shutdown by throwing SQLException, which is why
            // the exception below is swallowed.
            ds.setShutdownDatabase("shutdown");
            ds.getConnection();
        }
        catch (SQLException e)
        {
            // ignore
        }
        finally
        {
            // Clearing the field makes the next getDataSource call build a new instance rather
            // than reuse the shut-down one.
            dataSource = null;
        }
    }
}
