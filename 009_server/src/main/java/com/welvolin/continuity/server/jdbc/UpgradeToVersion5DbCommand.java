package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Upgrade step for the version 5.0 schema. The DEPLOYMENT_TASK table is the only marker. Every
 * step below runs only on a database that does not have that table yet.
 */
public class UpgradeToVersion5DbCommand extends AbstractDbCommand
{

    private static final String DEPLOYMENT_TASK_TABLE = "DEPLOYMENT_TASK";
    private static final String DEPLOYMENT_ACTIVITY_TABLE = "DEPLOYMENT_ACTIVITY";
    private static final String DEPLOYMENT_SOURCE_TABLE = "DEPLOYMENT_SOURCE";
    private static final String DEPLOYMENT_PACKAGE_SOURCE_TABLE = "DEPLOYMENT_PACKAGE_SOURCE";

    private static final String LDAP_SERVER_TABLE = "L_LDAP_SERVER";
    private static final String EVENT_TABLE = "L_EVENT";
    private static final String USER_TABLE = "L_USER";
    private static final String SERVER_POLICY_TABLE = "L_SERVER_POLICY";

    /**
     * Upgrades the server database structure to version 5.0 if it has not been upgraded yet.
     *
     * @param connection the connection used to execute any statements.
     */
    public void execute(Connection connection)
    {
        try
        {
            // Gather information about the current database structure.
            DatabaseMetaData metaData = connection.getMetaData();

            // Order matters. createDeploymentTables runs first and creates the marker table. Once
            // it has succeeded, later runs skip this whole block, including the steps after it.
            if (eligibleForUpgrade(metaData))
            {
                log.info("Upgrading server db to version 5.0");

                // Create tables to handle agent deployment.
                createDeploymentTables(connection);

                // Add client metadata columns to the event table.
                upgradeEventTable(metaData, connection);

                // Updates L_LDAP_SERVER table.
                upgradeLdapServerTable(metaData, connection);

                // Add last activated date to user
				migrateUserLastActivatedDate(connection);

                // Add server UUID to policy table
                addServerUUID(connection);

                log.info("Upgraded server db to version 5.0");
            }
        }
        catch (SQLException e)
        {
            // The SQLException is logged and rethrown unchecked. The caller gets a
            // RuntimeException with the original as its cause.
            log.error(e);
            throw new RuntimeException("Unable to upgrade to version 5.0 database structure.", e);
        }
    }

    /**
     * Determines wether the schema of the database is eligible for upgrading.
     *
     * @param metaData the meta data of the database structure.
     * @return true if the deployment task table does not exist yet, false otherwise.
     */
    private boolean eligibleForUpgrade(DatabaseMetaData metaData)
    {
        // Only the marker table is checked. The event, LDAP, user and policy changes are not
        // inspected here.
        return !doesTableExist(metaData, DEPLOYMENT_TASK_TABLE);
    }

    /**
     * Creates tables required for the agent deployment functionality.
     *
     * @param conn connection to the database.
     */
    private void createDeploymentTables(Connection conn) throws SQLException
    {
        // Tables are created before the constraints because each foreign key needs both of its
        // tables. DEPLOYMENT_TASK references both source tables, and DEPLOYMENT_ACTIVITY
        // references DEPLOYMENT_TASK.
        createDeploymentTaskTable(conn);
        createDeploymentActivityTable(conn);
        createDeploymentSourceTable(conn);
        createDeploymentPackageSourceTable(conn);
        createDeploymentFKConstraints(conn);
        addDeploymentSettings(conn);
    }

    /**
     * Binds the value first and the name second, matching the column list. This runs only inside
     * the gated upgrade, so the row is inserted once per database.
     */
    private void addDeploymentSettings(Connection conn)
    {
        // Set default db deployment interval.
        getJdbcTemplate(conn).update("INSERT INTO SYSTEM_SETTINGS (value, name) VALUES (?, ?)", new String[]{DeploymentInterval.ONE_HOUR.getMinutesAsString(), "deployment.interval"});
        log.info("Added deployment interval system setting.");
    }

    /**
     * Generates a table to record the details of an agent deployment task.
     *
     * @param conn connection to the server database.
     * @throws SQLException any error that might occur.
     */
    private void createDeploymentTaskTable(Connection conn) throws SQLException
    {
        // ID is always generated, so inserts must not supply it. A task row needs a
        // DEPLOYMENT_SOURCE row and a DEPLOYMENT_PACKAGE_SOURCE row first, because both references
        // are NOT NULL and become foreign keys. STARTED_DATE, REASON and NEXT_RUN_DATE may be
        // null.
        String sql = "CREATE TABLE DEPLOYMENT_TASK (" +
                     "ID int PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), " +
                     " ADMIN_USERNAME VARCHAR(50) NOT NULL, " +
                     " ADMIN_PASSWORD VARCHAR(50) NOT NULL, " +
                     " DEPLOYMENT_SOURCE_ID INT NOT NULL, " +
                     " DEPLOYMENT_PACKAGE_SOURCE_ID INT NOT NULL, " +
                     " TASK_NAME VARCHAR(128) NOT NULL, " +
                     " STARTED_DATE Timestamp, " +
                     " EXPIRY_DAYS INT NOT NULL," +
                     " STATE VARCHAR(100) NOT NULL, " +
                     " REASON VARCHAR(512), " +
                     " CREATED_DATE Timestamp NOT NULL," +
                     " LAST_UPDATED Timestamp NOT NULL, " +
                     " NEXT_RUN_DATE Timestamp " +
                     ")";

        DerbyProcedures.executeStatement(conn, sql);
        log.info("Created table " + DEPLOYMENT_TASK_TABLE);
    }

    /**
     * Generates a table to record the activities of an agent deployment task.
     *
     * @param conn connection to the server database.
     * @throws SQLException any error that might occur.
     */
    private void createDeploymentActivityTable(Connection conn) throws SQLException
    {
        // IPADDRESS allows 40 characters, which fits a full textual IPv6 address: 8 groups of 4
        // hex digits plus 7 colons is 39. IDX defaults to 0 when an insert omits it.
        final String sql = "CREATE TABLE DEPLOYMENT_ACTIVITY " +
                           " ( ID INT PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),  " +
                           " IPADDRESS VARCHAR(40) NOT NULL,   " +
                           " HOSTNAME VARCHAR(64),   " +
                           " ACTIVITY_STATE VARCHAR(255) NOT NULL,   " +
                           " REASON_STATE VARCHAR(255),   " +
                           " EXIT_CODE BIGINT,   " +
                           " REASON VARCHAR(255),   " +
                           " DETAIL VARCHAR(4096),   " +
                           " LAST_UPDATED TIMESTAMP NOT NULL,   " +
                           " DEPLOYMENT_TASK_ID INT NOT NULL,  " +
                           " IDX INT NOT NULL DEFAULT 0 " +
                           ")";

        DerbyProcedures.executeStatement(conn, sql);
        log.info("Created table " + DEPLOYMENT_ACTIVITY_TABLE);
    }

    /**
     * Generates a table to record the details of a Deployment source.
     *
     * @param conn connection to the server database.
     * @throws SQLException any error that might occur.
     */
    private void createDeploymentSourceTable(Connection conn) throws SQLException
    {
        // IP_RANGES is free text of up to 5000 characters. The schema enforces no format.
        final String sql = "CREATE TABLE DEPLOYMENT_SOURCE " +
                           " ( ID int PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),  " +
                           " EXCLUDE_SERVERS INT NOT NULL,   " +
                           " TYPE_ID INT NOT NULL,   " +
                           " IP_RANGES VARCHAR(5000),   " +
                           " CSV_FILE_NAME VARCHAR(128) " +
                           " )";

        DerbyProcedures.executeStatement(conn, sql);
        log.info("Created table " + DEPLOYMENT_SOURCE_TABLE);
    }

    /**
     * Generates a table to record the details of the packages that are used to install the agent.
     *
     * @param conn connection to the server database.
     * @throws SQLException any error that might occur.
     */
    private void createDeploymentPackageSourceTable(Connection conn) throws SQLException
    {
        // The three SMALLINT flags default to 0 when omitted. SECURE_PORT, UNSECURE_PORT and
        // BACKUP_SERVER have no default, so every insert must supply them.
        final String sql = "CREATE TABLE DEPLOYMENT_PACKAGE_SOURCE " +
                           " (ID int PRIMARY KEY NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), TYPE_ID INT NOT NULL, " +
                           " SOURCE VARCHAR(1024) NOT NULL, " +
                           " INSTALLATION_TYPE VARCHAR(255),  " +
                           "SIGNATURE VARCHAR(35), " +
                           " BACKUP_SERVER VARCHAR(75) NOT NULL, " +
                           " FORCE_UPDATE_HOSTNAME_AND_PORTS SMALLINT DEFAULT 0, " +
                           " SUPPRESS_AGENT_DESKTOP_ICON SMALLINT DEFAULT 0, " +
                           " SILENT_SETUP SMALLINT DEFAULT 0, " +
                           " SECURE_PORT INTEGER NOT NULL, " +
                           " UNSECURE_PORT INTEGER NOT NULL " +
                           ")";

        DerbyProcedures.executeStatement(conn, sql);
        log.info("Created table " + DEPLOYMENT_PACKAGE_SOURCE_TABLE);
    }

    /**
     * Establishes keys between the DEPLOYMENT tables.
     *
     * @param conn connection to server database.
     * @throws SQLException any errors that may occur.
     */
    private void createDeploymentFKConstraints(Connection conn) throws SQLException
    {
        // Create task/activity keys.
        String fks[] = new String[3];

        // Task
        fks[0] = "ALTER TABLE DEPLOYMENT_ACTIVITY " +
                 " ADD CONSTRAINT FK_DEPLOYMENT_ACTIVITY " +
                 " FOREIGN KEY (DEPLOYMENT_TASK_ID) " +
                 " REFERENCES DEPLOYMENT_TASK(ID)";

        // Source
        fks[1] = "ALTER TABLE DEPLOYMENT_TASK " +
                 " ADD CONSTRAINT FK_DEPLOYMENT_SOURCE " +
                 " FOREIGN KEY (DEPLOYMENT_SOURCE_ID) " +
                 " REFERENCES DEPLOYMENT_SOURCE(ID)";

        // Package source
        fks[2] = "ALTER TABLE DEPLOYMENT_TASK " +
                 " ADD CONSTRAINT FK_DEPLOYMENT_PACKAGE_SOURCE " +
                 " FOREIGN KEY (DEPLOYMENT_PACKAGE_SOURCE_ID) " +
                 " REFERENCES DEPLOYMENT_PACKAGE_SOURCE(ID)";

        // The three constraints may run in any order, since all four tables already exist.
        for (String sql : fks)
            DerbyProcedures.executeStatement(conn, sql);
    }

    /**
     * Expands the event table to include information about the client that logged the event.
     *
     * @param metaData the meta data of the database structure.
     * @param conn     connection to the database.
     */
    private void upgradeEventTable(DatabaseMetaData metaData, Connection conn) throws SQLException
    {
        // Each flag records whether a column is already present. Only missing columns are added,
        // so this step also works on a table that already has some of them.
        boolean hasHostName = false;
        boolean hasIpAddressesV4 = false;
        boolean hasIpAddressesV6 = false;
        boolean hasOs = false;
        boolean hasAgentPairingId = false;
        boolean hasServerPairingId = false;
        ResultSet rs = null;
        try
        {
            // Null catalog and schema leave the search unnarrowed, and "%" matches every column.
            // Index 4 is COLUMN_NAME in the JDBC getColumns result.
            rs = metaData.getColumns(null, null, EVENT_TABLE, "%");
            if (rs != null)
            {
                while (rs.next())
                {
                    String column = rs.getString(4);

                    // Names are compared ignoring case, because the catalog may report identifiers
                    // in upper case.
                    if (column.equalsIgnoreCase("HOSTNAME"))
                        hasHostName = true;
                    if (column.equalsIgnoreCase("IP_ADDRESSES_V4"))
                        hasIpAddressesV4 = true;
                    if (column.equalsIgnoreCase("IP_ADDRESSES_V6"))
                        hasIpAddressesV6 = true;
                    if (column.equalsIgnoreCase("OS"))
                        hasOs = true;
                    if (column.equalsIgnoreCase("AGENT_PAIRING_ID"))
                        hasAgentPairingId = true;
                    if (column.equalsIgnoreCase("SERVER_PAIRING_ID"))
                        hasServerPairingId = true;
                }
            }
        }
        finally
        {
            // The metadata result set is closed before any ALTER runs.
            DBUtils.close(rs);
        }
        if (!hasHostName)
            DerbyProcedures.executeStatement(conn, "Alter table L_EVENT ADD column HOSTNAME VARCHAR(25)");

        if (!hasOs)
            DerbyProcedures.executeStatement(conn, "Alter table L_EVENT ADD column OS VARCHAR(40)");

        if (!hasIpAddressesV4)
            DerbyProcedures.executeStatement(conn, "Alter table L_EVENT ADD column IP_ADDRESSES_V4 VARCHAR(255)");

        if (!hasIpAddressesV6)
            DerbyProcedures.executeStatement(conn, "Alter table L_EVENT ADD column IP_ADDRESSES_V6 VARCHAR(255)");

        if (!hasAgentPairingId)
            DerbyProcedures.executeStatement(conn, "Alter table L_EVENT ADD column AGENT_PAIRING_ID VARCHAR(255)");

        if (!hasServerPairingId)
            DerbyProcedures.executeStatement(conn, "Alter table L_EVENT ADD column SERVER_PAIRING_ID VARCHAR(255)");

        // Logged whether or not any column was actually added.
        log.info(String.format("Upgraded event table '%s' with additional columns for tracking metadata.", EVENT_TABLE));
    }

    private void upgradeLdapServerTable(DatabaseMetaData metaData, Connection conn) throws SQLException
    {
        String old_index = "IDX_L_LDAP_SERVER_DN";
        String new_index = "IDX_L_LDAP_SERVER_DOMAIN";

        // The DN index is dropped and the unique DOMAIN index created only when the old index is
        // found. If the old index is absent, nothing changes. Two rows sharing a DOMAIN value make
        // the CREATE fail and abort the upgrade.
        if (DBUtils.doesIndexExist(metaData, LDAP_SERVER_TABLE, old_index))
        {
            DerbyProcedures.executeStatement(conn, "DROP INDEX " + old_index);
            log.info(String.format("Dropped old index '%s' from table '%s'", old_index, LDAP_SERVER_TABLE));

            DerbyProcedures.executeStatement(conn, String.format("CREATE UNIQUE INDEX %s ON %s (DOMAIN ASC)", new_index, LDAP_SERVER_TABLE));
            log.info(String.format("Created new index '%s' on table '%s'", new_index, LDAP_SERVER_TABLE));
        }
    }

    private void migrateUserLastActivatedDate(Connection connection) throws SQLException
    {
        // Add new db column.
        DBUtils.addColumnIfNecessary(USER_TABLE, "LAST_ACTIVATED_DATE", "TIMESTAMP", connection);
        // Logged even when the column already existed.
        log.info(String.format("Added last activated date to '%s' table", USER_TABLE));

        // Default to last refresh date, skipping the users with ids 1 and 2.
        getJdbcTemplate(connection).update("UPDATE " + USER_TABLE + " SET LAST_ACTIVATED_DATE = LAST_REFRESH WHERE ID NOT IN (1,2)");
        log.info("Migrated user activated dates.");
    }

    private void addServerUUID(Connection connection) throws SQLException
    {
        log.info(String.format("Adding uuid column to '%s' table", SERVER_POLICY_TABLE));
        DBUtils.addColumnIfNecessary(SERVER_POLICY_TABLE, "UUID", "VARCHAR(255)", connection);

        // Retrieve server policy entry count, if 0 then assume is a new server, otherwise assume this is an upgraded server.
        int entries = getJdbcTemplate(connection).queryForInt("SELECT COUNT(*) FROM " + SERVER_POLICY_TABLE);

        // With no policy rows, the column is added but left unset.
        boolean serverIsBeingUpgraded = entries > 0;
        if (serverIsBeingUpgraded)
        {
            // Server is being upgraded, generate new UUID
            String uuid = UUID.randomUUID().toString();

            // There is no WHERE clause, so every policy row gets the same UUID. For example, three
            // rows all receive one identical value.
            getJdbcTemplate(connection).update("UPDATE " + SERVER_POLICY_TABLE + " SET UUID = ?", new Object[]{uuid});
            log.info(String.format("UUID '%s' generated for upgraded server", uuid));
        }
        log.info(String.format("Added uuid to '%s' table", SERVER_POLICY_TABLE));
    }
}
