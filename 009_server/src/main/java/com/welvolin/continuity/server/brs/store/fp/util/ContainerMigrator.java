package com.welvolin.continuity.server.brs.store.fp.util;

import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.brs.store.Container;
import com.welvolin.continuity.server.brs.store.fp.db.ShortcutMappingsTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Ensures that the structure of the container is valid for this
 * version of the software.
 */
public class ContainerMigrator {

    /**
     * Order matters. Each migrator's upgrade version is the next one's current version, so one
     * pass in list order takes an "unknown" container through 3.0.0 and 4.0.0 to 4.5.0. Out of
     * order, a container would stop at an intermediate version until the next run.
     */
    private List<VersionMigrator> migrators = new ArrayList<VersionMigrator>(Arrays.asList(
            new Version3_0Migrator(),
            new Version3_0to4_0Migrator(),
            new Version4_0toVersion4_5Migrator()));


    public ContainerMigrator() {
    }

    /**
     * Every migrator is offered the container once, in list order. A migrator whose expected
     * version does not match does nothing, so a container already at 4.5.0, or at a version none
     * of them expect, is left unchanged.
     */
    public void migrateContainerStructureIfNecessary(Container container) throws SQLException {
        for (VersionMigrator versionMigrator : migrators) {
            versionMigrator.execute(container);
        }
    }

//------------------------------------------------------------------------------------------------
// Private Classes
//------------------------------------------------------------------------------------------------
    /**
     * Base class that provides most of the version upgrade logic and class data required
     * by an individual version migrator.
     */
    private static abstract class AbstractVersionMigrator implements VersionMigrator {

        protected final Logger LOG = Logger.getLogger(getClass());
        private String currentVersion;
        private String upgradeVersion;

        public AbstractVersionMigrator(final String currentVersion, final String upgradeVersion) {
            Assert.hasText(currentVersion, "The current version of the migrator must be specified.");
            Assert.hasText(upgradeVersion, "The upgrade version of the migrator must be specified.");
            this.currentVersion = currentVersion;
            this.upgradeVersion = upgradeVersion;
        }

        /**
         * The version is only written after doExecute returns. If doExecute throws, the container
         * keeps its old version and the same step runs again next time, so each step must tolerate
         * being run on a partly upgraded schema.
         */
        public final void execute(Container container) throws SQLException {
            if (supports(container)) {
                doExecute(container.getConnection());
                upgradeContainerVersion(container);
            }
        }

        /**
         * The concrete implementation of this method should perform any necessary
         * tasks to upgrade the schema or data to the upgrade version.
         *
         * @param connection The connection to use when upgrading.
         * @throws SQLException If any error occurred during the upgrade process.
         */
        public abstract void doExecute(Connection connection) throws SQLException;

        /**
         * The migrator only supports the specified container if the container
         * version is equal to the expected current version.  If not, this migrator
         * should not be executed.
         *
         * @param container The container to check to see if this migrator is applicable.
         * @return The migrator only supports the specified container if the container
         * version is equal to the expected current version.  If not, this migrator
         * should not be executed.
         */
        private boolean supports(Container container) {
            // A container with no version metadata reads as "unknown", which is exactly what
            // Version3_0Migrator expects.
            String currentFileProtectionStoreVersion = container.getMetadataValue("fileProtectionStoreVersion", "unknown");
            return this.currentVersion.equals(currentFileProtectionStoreVersion);
        }

        /**
         * Upgrades the container's version to the upgrade version.
         *
         * @param container The container to upgrade the version.
         */
        private void upgradeContainerVersion(Container container) {
            // This is the version the next migrator in the list checks for, so changing it breaks
            // the chain.
            container.setMetadataValue("fileProtectionStoreVersion", this.upgradeVersion);
        }
    }

    /**
     * Upgrades to 3.0 without tracking the previous version.  3.0 is
     * used as the default version for container versioning for 'unknown'
     * versions.
     */
    private static class Version3_0Migrator extends AbstractVersionMigrator {

        /** Created date column. */
        private static final String VERSION3_COLUMN_CREATEDDATE = "CREATEDDATE";

        /** Modified date column. */
        private static final String VERSION3_COLUMN_MODIFIEDDATE = "MODIFIEDDATE";

        public Version3_0Migrator() {
            super("unknown", "3.0.0");
        }

        /**
         * Both columns go on the same table. The step is meant to be re-run when a failure left
         * the version at "unknown".
         */
        public void doExecute(Connection connection) throws SQLException {
            // Add missing columns.
            DBUtils.addColumnIfNecessary("FileCheckpoints".toUpperCase(), VERSION3_COLUMN_CREATEDDATE, "TIMESTAMP", connection);
            DBUtils.addColumnIfNecessary("FileCheckpoints".toUpperCase(), VERSION3_COLUMN_MODIFIEDDATE, "TIMESTAMP", connection);
        }
    }

    /**
     * Upgrades from 3.0 to 4.0.0.
     */
    private static class Version3_0to4_0Migrator extends AbstractVersionMigrator {

        /** The signature hash of the file checkpoint content.  */
        private static final String VERSION4_0_COLUMN_SIGNATUREHASH = "SIGNATUREHASH";

        public Version3_0to4_0Migrator() {
            super("3.0.0", "4.0.0");
        }

        /**
         * Only reached for containers stamped 3.0.0; the hash column is fixed at 32 characters.
         */
        public void doExecute(Connection connection) throws SQLException {
            // Add missing columns.
            DBUtils.addColumnIfNecessary("FileCheckpoints".toUpperCase(), VERSION4_0_COLUMN_SIGNATUREHASH, "CHAR(32)", connection);
        }
    }

    /**
     * Upgrades from 4.0.0 to 4.5.0.
     */
    private static class Version4_0toVersion4_5Migrator extends AbstractVersionMigrator {

        private Version4_0toVersion4_5Migrator() {
            super("4.0.0", "4.5.0");
        }

        public void doExecute(Connection connection) throws SQLException {
            Statement statement = null;

            try {
                // Add missing tables.
                String tableName = "ShortcutMappings";
                // The table, its indexes and its TableList row are created only when the table is
                // absent, so an already upgraded schema gets no duplicate TableList row.
                if (!DBUtils.exists(connection, tableName)) {
                    statement = connection.createStatement();
                    statement.execute("CREATE TABLE " + tableName + " ("
                            + "ID          INT           NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,"
                            + "CheckPointID INT           NOT NULL,"
                            + "Shortcut     VARCHAR(4096) NOT NULL,"
                            + "Path         VARCHAR(4096) NOT NULL)");
                    // Indexes are executed after CREATE TABLE because they refer to the new table.
                    for (String index : ShortcutMappingsTable.INDEXES) {
                        statement.execute(index);
                    }
                    statement.executeUpdate("INSERT INTO TableList (Name) VALUES ('" + tableName + "')");
                }
            } finally {
                // The statement is only created when the table was missing, so it may still be
                // null here.
                DBUtils.close(statement);
            }
        }
    }

    /**
     * The interface of a class that handles version migrations.
     */
    private interface VersionMigrator {

        /**
         * Implementations decide for themselves whether the container's current version is one
         * they handle.
         */
        void execute(Container container) throws SQLException;

    }
}
