package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.store.Container;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Upgrade step for version 6.0. The marker is DEDUPE_ENABLED in L_SERVER_POLICY. That column is
 * added first, so once it exists, later runs skip every step below.
 */
public class UpgradeToVersion6_0DbCommand extends AbstractDbCommand
{
    public static final String L_SERVER_POLICY = "L_SERVER_POLICY";
    public static final String DEDUPE_ENABLED = "DEDUPE_ENABLED";
    private ContainerManager containerManager;

    public UpgradeToVersion6_0DbCommand(ContainerManager containerManager)
    {
        this.containerManager = containerManager;
    }

    /**
     * Upgrades the server database structure to version 6.0 if it has not been upgraded yet.
     *
     * @param connection the connection used to execute any statements.
     */
    public void execute(Connection connection)
    {
        try
        {
            // Gather information about the current database structure.
            DatabaseMetaData metaData = connection.getMetaData();

            if (eligibleForUpgrade(metaData))
            {
                log.info("Upgrading server db to version 6.0");

                // Add deduplication flag to server policy
                addDeduplicationEnabledFlag(connection);

                // Add columns to user table
                upgradeUserTable(connection);

                // Remove existing consolidated reporting data
                removeConsolidateReportingData(connection);

                // Create additional consolidated reporting tables
                createConsolidatedReportingTables(connection);

                // Upgrade consolidated reporting tables
                upgradeConsolidatedReportingTables(connection);

                // Upgrade report recipients table
                upgradeReportRecipientsTable(connection);

                // Update data protection stats last processed user
                updateDataProtectionStatsLastProcessedUser(connection);

                log.info("Upgraded server db to version 6.0");
            }
        }
        catch (SQLException e)
        {
            log.error(e);
            throw new RuntimeException("Unable to upgrade to version 6.0 database structure.", e);
        }
    }

    private void updateDataProtectionStatsLastProcessedUser(Connection connection)
    {
        // Stores the string "-1" under the upgrade.protection.statistics.last.processed setting.
        DerbyProcedures.updateSetting(connection, "upgrade.protection.statistics.last.processed", "-1");
    }

    /**
     * Determines wether the schema of the database is eligible for upgrading.
     *
     * @param metaData the meta data of the database structure.
     * @return true if the server policy table has no deduplication flag yet, false otherwise.
     */
    private boolean eligibleForUpgrade(DatabaseMetaData metaData)
    {
        return !DBUtils.containsColumn(metaData, L_SERVER_POLICY, DEDUPE_ENABLED);
    }

    /**
     * Establishes a flag that identifies whether or not data deduplication is enabled on this server.
     *
     * @param connection connection to backup server.
     */
    private void addDeduplicationEnabledFlag(Connection connection) throws SQLException
    {
        // The DEFAULT 0 gives existing policy rows the value 0 rather than null.
        DBUtils.addColumn(L_SERVER_POLICY, DEDUPE_ENABLED, "SMALLINT", "DEFAULT 0", connection);
        log.info("Added deduplication enabled flag to server policy table.");
    }

    /**
     * Adds a column to the user table to record the original file backup size.
     */
    private void upgradeUserTable(Connection con) throws SQLException
    {
        // A NOT NULL column needs a default here so that existing user rows can take it. Each
        // existing user gets 0.
        DBUtils.addColumn("L_USER", "ORIGINAL_FILE_BACKUP_SIZE", "BIGINT", "NOT NULL DEFAULT 0", con);
        log.info("Added columns to L_USER to record statistics.");
    }

    /**
     * Returns the total size of all the files in the user's container.
     */
    @SuppressWarnings("deprecation")
	private long getDataProtected(UserInfo user) throws ContainerException, SQLException
    {
        // Open the user's container.
        Container container = containerManager.openContainer(user);
        // A missing container raises a RuntimeException, not a ContainerException, so callers
        // catching ContainerException do not see it.
        if (container == null)
        {
            String message = String.format("The container does not exist or the folder structure is incorrect for user %s (id:%s).", user.getUsername(), user.getUserID());
            log.warn(message);
            throw new RuntimeException(message);
        }

        // Create a SimpleJdbcTemplate template that will only use the connection of the container.
        Connection connection = container.getConnection();
        // Wraps the container's own connection, so the query below reads the container database
        // instead of the server database.
        SingleConnectionDataSource dataSource = new SingleConnectionDataSource(connection, false);

        try
        {
            SimpleJdbcTemplate containerTemplate = new SimpleJdbcTemplate(dataSource);
            // SUM over an empty FILECHECKPOINTS is SQL NULL, which queryForLong returns as 0. For
            // example, sizes 100 and 250 give 350.
            return containerTemplate.queryForLong("SELECT SUM(SIZE) AS TOTAL_ORIGINAL_SIZE FROM FILECHECKPOINTS");
        }
        finally
        {
            // Runs even when the query throws. The container is closed before its connection and
            // the data source.
            containerManager.closeContainer(user);
            DBUtils.close(connection);
            dataSource.destroy();
        }
    }

    /**
     * Sets the amount of data protected by the user's container to the server database.
     *
     * @param serverTemplate Template to execute all updates off.
     * @param user           the user details.
     * @param dataProtected  total original files size retrieved from the user's container.
     * @return number of rows affected.
     */
    private int updateUserDataProtectedStatistics(JdbcTemplate serverTemplate, UserInfo user, long dataProtected)
    {
        // Returns 0 when no L_USER row has the user's ID.
        return serverTemplate.update("UPDATE L_USER SET ORIGINAL_FILE_BACKUP_SIZE=? WHERE ID=?", dataProtected, user.getUserID());
    }

    /**
     * Removes all existing information from the pre generated reports information tables.
     *
     * @param connection connection used for statements.
     * @throws SQLException any error encountered during the execution of the statements.
     */
    private void removeConsolidateReportingData(Connection connection) throws SQLException
    {
        // Both tables are emptied before the summary table gains columns. No old row is left with
        // null in the new fields.
        DerbyProcedures.executeStatement(connection, "DELETE FROM L_CONSOLIDATED_SERVER_SUMMARY");
        DerbyProcedures.executeStatement(connection, "DELETE FROM L_CONSOLIDATED_REPORT");
        log.info("Removed consolidating reporting data.");
    }

    /**
     * Creates additional tables to record agent versions and user status categories.
     *
     * @param connection connection used by statements.
     * @throws SQLException any db errors thrown.
     */
    private void createConsolidatedReportingTables(Connection connection) throws SQLException
    {
        // SERVER_SUMMARY_ID is nullable and has no foreign key, so nothing ties these rows to a
        // summary.
        String createAgentVersionsTable =
                  "CREATE TABLE L_CONSOLIDATED_SERVER_SUMMARY_AGENT_VERSIONS (\n" +
                  "    ID int PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),\n" +
                  "    VERSION varchar(20) not null,   \n" +
                  "    NUMBEROF Integer NOT NULL,\n" +
                  "    SERVER_SUMMARY_ID BIGINT\n" +
                  ")";
        DerbyProcedures.executeStatement(connection, createAgentVersionsTable);

        String createUserStatusTable =
                  "CREATE TABLE L_CONSOLIDATED_SERVER_SUMMARY_USER_STATUS (\n" +
                  "    ID int PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),\n" +
                  "    NUMBEROF INTEGER NOT NULL,\n" +
                  "    CATEGORY_ID INTEGER NOT NULL,   \n" +
                  "    SERVER_SUMMARY_ID BIGINT\n" +
                  ")";
        DerbyProcedures.executeStatement(connection, createUserStatusTable);
        log.info("Added additional consolidating reporting tables.");
    }

    /**
     * Adds additional information columns to the L_CONSOLIDATED_SERVER_SUMMARY table.
     *
     * @param connection connection used to perform updates.
     * @throws SQLException any errors thrown during execution.
     */
    private void upgradeConsolidatedReportingTables(Connection connection) throws SQLException
    {
        // Each ALTER fails if its column already exists. These run only inside the gated upgrade,
        // and all the new columns are nullable with no default.
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD NO_ACTIVE_LICENSES INTEGER");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD NO_AVAILABLE_LICENSES INTEGER");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD NO_DISABLED_USERS INTEGER");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD SERVER_VERSION VARCHAR(20)");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD FREE_DB_STORAGE BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD FREE_DATA_STORAGE BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD DATA_PROTECTED BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD DATA_BACKED_UP BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD DATA_USED BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD STORAGE_USED BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD STORAGE_AVAILABLE BIGINT");
        DerbyProcedures.executeStatement(connection, "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD DEDUPE_ENABLED SMALLINT");
        log.info("Added additional consolidating reporting columns.");
    }

    /**
     * Expands the report recipients table to record whether or not the reports user is a recipient of
     * consolidated reports.
     *
     * @param con connection to the server db.
     * @throws SQLException any errors thrown.
     */
    private void upgradeReportRecipientsTable(Connection con) throws SQLException
    {
        // Existing recipients get 0 from the default.
        DerbyProcedures.executeStatement(con, "ALTER TABLE REPORT_RECIPIENT ADD INCLUDE_CONSOLIDATED_REPORT SMALLINT DEFAULT 0");
        log.info("Added additional columns to report recipient table");
    }
}
