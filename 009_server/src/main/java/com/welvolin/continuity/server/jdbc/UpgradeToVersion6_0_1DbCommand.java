package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Upgrade step for version 6.0.1. The index itself is the marker, so the step repeats on each run
 * until the index exists.
 */
public class UpgradeToVersion6_0_1DbCommand extends AbstractDbCommand
{
    /**
     * Adds the appropriate indexes:
     *   IDX_EVENT_DATE to L_EVENT(EVENT_DATE)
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
                log.info("Upgrading server db to version 6.0.1");

                // Create index on the event date
                createEventDateIndex(connection);

                log.info("Upgraded server db to version 6.0.1");
            }
        }
        catch (SQLException e)
        {
            log.error(e);
            throw new RuntimeException("Unable to upgrade to version 6.0.1 database structure.", e);
        }
    }

    /**
     * Determines whether the schema of the database is eligible for upgrading.
     *
     * @param metaData the meta data of the database structure.
     * @return true if the event date index does not exist yet, false otherwise.
     */
    private boolean eligibleForUpgrade(DatabaseMetaData metaData)
    {
        // The name looked up here must match the CREATE INDEX below. Otherwise every run would try
        // to create the index again and fail.
        return !DBUtils.containsIndex(metaData, "L_EVENT", "IDX_EVENT_DATE");
    }

    /**
     * Creates an index on col EVENT_DATE in L_EVENT
     *
     * @param connection connection used by statements.
     * @throws SQLException any db errors thrown.
     */
    private void createEventDateIndex(Connection connection) throws SQLException
    {
        // A plain, non-unique index, so duplicate EVENT_DATE values in existing rows cannot make
        // it fail.
        DerbyProcedures.executeStatement(connection, "CREATE INDEX IDX_EVENT_DATE ON L_EVENT (EVENT_DATE)");
        log.info("Created index IDX_EVENT_DATE on L_EVENT");
    }
}
