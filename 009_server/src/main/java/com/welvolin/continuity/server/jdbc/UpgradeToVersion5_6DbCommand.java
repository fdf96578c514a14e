package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Upgrade step for version 5.6. The marker is the SAVED column, so the step runs until that column
 * exists. DEPLOYMENT_TASK must already exist, since it is altered here.
 */
public class UpgradeToVersion5_6DbCommand extends AbstractDbCommand
{
    private static final String DEPLOYMENT_TASK_TABLE = "DEPLOYMENT_TASK";

    public static final String SAVED_COLUMN = "SAVED";

    /**
     * Upgrades the server database structure to version 5.6 if it has not been upgraded yet.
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
                log.info("Upgrading server db to version 5.6");

                addDeploymentTaskSavedColumn(connection);

                log.info("Upgraded server db to version 5.6");
            }
        }
        catch (SQLException e)
        {
            log.error(e);
            throw new RuntimeException("Unable to upgrade to version 5.6 database structure.", e);
        }
    }

    /**
     * Determines wether the schema of the database is eligible for upgrading.
     *
     * @param metaData the meta data of the database structure.
     * @return true if the deployment task table has no saved column yet, false otherwise.
     */
    private boolean eligibleForUpgrade(DatabaseMetaData metaData)
    {
        // The column name checked here must be the same one added below. Otherwise the upgrade
        // would run again on every start.
        return !DBUtils.containsColumn(metaData, DEPLOYMENT_TASK_TABLE, SAVED_COLUMN);
    }

    /**
     * Adds a new column for the DEPLOYMENT_TASK table to record whether or not a deploy task was saved.
     *
     * @param connection connection to the server database.
     */
    private void addDeploymentTaskSavedColumn(Connection connection) throws SQLException
    {
        log.info(String.format("Adding saved column to '%s' table", DEPLOYMENT_TASK_TABLE));
        // No default is given, so tasks that already exist are not given a value here.
        DBUtils.addColumnIfNecessary(DEPLOYMENT_TASK_TABLE, SAVED_COLUMN, "SMALLINT", connection);
        log.info(String.format("Added saved column to '%s' table", DEPLOYMENT_TASK_TABLE));
    }
}
