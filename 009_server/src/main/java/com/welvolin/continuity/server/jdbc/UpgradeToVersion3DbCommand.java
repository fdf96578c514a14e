/*
 * Brings the server database to version 3 in four ordered steps: copying the stored license into a
 * file, dropping unused tables, adding CURRENT_AGENT_VERSION to L_USER, and creating
 * SYSTEM_SETTINGS with defaults. Each step first inspects the schema through listTables,
 * doesTableExist or column metadata, and skips work already done, so a rerun on an upgraded
 * database changes nothing. Any failure is wrapped in a RuntimeException and stops the remaining
 * steps.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.util.Assert;

/**
 * Upgrades the Server database to Version 3.
 *
 * This command will do the following things
 *
 * 1) Move license information out of database into file based solution.
 *
 * 2) Drop tables that are no longer used.
 *
 * 3) Modify table L_USER: add the CURRENT_AGENT_VERSION column if it is missing.
 *
 * 4) Create a "system settings" table used for storing server wide default system settings.
 */
public class UpgradeToVersion3DbCommand extends AbstractDbCommand
{
    /**
     * Supplies the configuration directory that receives the migrated license file.
     */
    private ServerContinuityConfiguration configuration;

    public UpgradeToVersion3DbCommand(ServerContinuityConfiguration configuration)
    {
        Assert.notNull(configuration, "The configuration must be specified.");

        this.configuration = configuration;
    }

    @Override
    public void execute(Connection conn)
    {
        // The license must be copied before dropTables runs, because L_LICENSE is in the drop list
        // and its data would otherwise be lost.
        try
        {

            //1) Move license information out of database into file based solution.

            migrateLicenseFromDBToFile(conn);

            //2) Drop tables that are no longer used.
            dropTables(conn);

            //3) Upgrade users table
            upgradeUserTable(conn);

            //4) Create System settings table
            createSystemSettings(conn);
        }
        catch (Exception ex)
        {
            log.error(ex);

            throw new RuntimeException("Unable to upgrade to version 3 of continuity server", ex);
        }
    }


    //private methods
    //----------------

    private void createSystemSettings(Connection conn)
    {
        final String table = "SYSTEM_SETTINGS";

        try
        {
            // An existing table means this step ran before, so the defaults are not inserted again
            // either.
            if(doesTableExist(conn, table))
                return;

            StringBuilder sb = new StringBuilder();
            sb.append("Create table ");
            sb.append(table);
            sb.append(" (Name VARCHAR(255) PRIMARY KEY, Value VARCHAR(255) NOT NULL)");

            conn.prepareStatement(sb.toString()).execute();
            log.info("Created table " + table);

            // Defaults are inserted only right after the table is created, never into an existing
            // table.
            addDefaultSystemSettings(conn);
        }
        catch (SQLException e)
        {
            log.error(e);

            throw new RuntimeException("Unable to create system settings table", e);
        }

    }

    private void addDefaultSystemSettings(Connection conn)
    {
        // This flag is true when derby.skip.data.populate is "true". An unset property parses as
        // false, so the defaults are inserted unless the property is set to true.
        boolean populateDatabase = Boolean.parseBoolean(System.getProperty("derby.skip.data.populate"));
        if(!populateDatabase)
        {
            try
            {
                int defaultProtectionWindow = 3;
                // 62 is binary 0111110, which sets bits 1 to 5 and clears bits 0 and 6.
                int defaultWorkingDays = 62; // Bit mask of working days

                // Both values are formatted into the SQL as text, so the rows store the strings
                // "3" and "62".
                String sql = String.format("insert into SYSTEM_SETTINGS values('%s','%s')", "protection.range", defaultProtectionWindow);
                conn.prepareStatement(sql).execute();

                sql = String.format("insert into SYSTEM_SETTINGS values('%s','%s')", "protectionRange.businessDaysMap", defaultWorkingDays);
                conn.prepareStatement(sql).execute();
            }
            catch (SQLException e)
            {
                throw new RuntimeException("Unable to add default system settings", e);
            }
        }
    }


    private void migrateLicenseFromDBToFile(Connection conn)
    {
        FileOutputStream fs = null;
        File licenseFile;
        try
        {
            // Without an L_LICENSE table there is nothing to migrate, as on a fresh database or
            // after an earlier run dropped it.
            if(!licenseTableExists(conn))
                return;

            String sql = "select License from L_LICENSE";
            ResultSet rs = conn.prepareStatement(sql).executeQuery();
            try
            {
                licenseFile = new File(configuration.getConfigurationDirectory(), "continuity.license");
                // Only the first row is written. With no rows, no file is created and no error is
                // raised.
                if(rs.next())
                {
                    byte[] license = rs.getBytes(1);
                    // An existing continuity.license file in the configuration directory is
                    // overwritten.
                    fs = new FileOutputStream(licenseFile);
                    fs.write(license);
                    fs.flush();
                }
            }
            finally
            {
                DBUtils.close(rs);
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Unable to migrate license", ex);
        }
        finally
        {
            // Runs on every path, including the early return; closeQuietly accepts the null stream
            // left when nothing was written.
            IOUtils.closeQuietly(fs);
        }
    }

    private boolean licenseTableExists(Connection conn)
    {
        List allTables = this.listTables(conn);
        // CollectionUtils.find returns the first element matching the predicate, or null when none
        // does.
        return null != CollectionUtils.find(allTables, new TableNameEquals("L_LICENSE"));
    }

    private void upgradeUserTable(Connection conn)
    {
        boolean hasProductEditionColumn = false;
        boolean hasCurrentAgentVersionColumn = false;

        ResultSet rs = null;
        try
        {
            // Column 4 of the getColumns result is COLUMN_NAME, which is compared
            // case-insensitively below.
            rs = conn.getMetaData().getColumns(null, null, "L_USER", "%");
            if(null != rs)
            {
                while(rs.next())
                {
                    String column = rs.getString(4);
                    if(column.equalsIgnoreCase("CURRENT_AGENT_VERSION"))
                        hasCurrentAgentVersionColumn = true;
                }
            }

            // PRODUCT_EDITION is never detected, so this column is kept
            if(hasProductEditionColumn)
                conn.prepareStatement("Alter table L_USER DROP column PRODUCT_EDITION").execute();
            // The column is added only when it is missing, so the step also works on a table that
            // already has it.
            if(!hasCurrentAgentVersionColumn)
                conn.prepareStatement("Alter table L_USER ADD column CURRENT_AGENT_VERSION VARCHAR(20)").execute();
        }
        catch (SQLException ex)
        {
            throw new RuntimeException("Unable to upgrade user table", ex);
        }
        finally
        {
            DBUtils.close(rs);
        }
    }

    private void dropTables(Connection conn)
    {
        LinkedList<String> tablesToBeDropped = new LinkedList<String>();

        tablesToBeDropped.add("EJB_SCHEDULE");
        tablesToBeDropped.add("HILOSEQUENCES");
        tablesToBeDropped.add("JMS_MESSAGES");
        tablesToBeDropped.add("JMS_ROLES");
        tablesToBeDropped.add("JMS_SUBSCRIPTIONS");
        tablesToBeDropped.add("JMS_TRANSACTIONS");
        tablesToBeDropped.add("JMS_USERS");

        //Moved to File from table
        tablesToBeDropped.add("L_LICENSE_ARCHIVE");
        tablesToBeDropped.add("L_LICENSE");

        tablesToBeDropped.add("QRTZ_BLOB_TRIGGERS");
        tablesToBeDropped.add("QRTZ_CALENDARS");
        tablesToBeDropped.add("QRTZ_CRON_TRIGGERS");
        tablesToBeDropped.add("QRTZ_FIRED_TRIGGERS");
        tablesToBeDropped.add("QRTZ_JOB_LISTENERS");
        tablesToBeDropped.add("QRTZ_TRIGGER_LISTENERS");
        tablesToBeDropped.add("QRTZ_SIMPLE_TRIGGERS");
        tablesToBeDropped.add("QRTZ_TRIGGERS");
        tablesToBeDropped.add("QRTZ_PAUSED_TRIGGER_GRPS");
        tablesToBeDropped.add("QRTZ_LOCKS");
        tablesToBeDropped.add("QRTZ_JOB_DETAILS");
        tablesToBeDropped.add("QRTZ_SCHEDULER_STATE");
        tablesToBeDropped.add("TIMERS");

        try
        {
            // Tables are listed once before the loop, and each listed name is dropped only if it
            // is present, so a partly upgraded database is handled.
            List<String> allTables = listTables(conn);
            for(String dropTable : tablesToBeDropped)
            {
                if(null != CollectionUtils.find(allTables,new TableNameEquals(dropTable)))
                {
                    log.info(String.format("Dropping table '%s'", dropTable));
                    // A failure here stops the loop and leaves later tables in place; the error is
                    // wrapped in a RuntimeException.
                    conn.prepareStatement("DROP table " + dropTable).execute();
                }
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Unable to drop unused tables", ex);
        }
    }


}
