/*
 * Moves a 2.x server store into the 3.0.0 layout. The Derby database folder and the user
 * containers folder under the old server directory are each renamed into the locations the
 * configuration now gives, and then the stored version is set to 3.0.0. supports selects this
 * migrator only for the 2.x version string, ignoring case.
 */
package com.welvolin.continuity.server.migration;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.io.File;

import org.apache.log4j.Logger;

public class Version2toVersion3VersionMigrator implements VersionMigrator {

    private static final Logger log = Logger.getLogger(Version2toVersion3VersionMigrator.class);

    private ServerContinuityConfiguration configuration;

    public Version2toVersion3VersionMigrator(final ServerContinuityConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean supports(final String version) {
        return MigrationConstants.SERVER_STORE_2_x_VERSION.equalsIgnoreCase(version);
    }

    @Override
    public void migrate() {
        try {
            log.info("Start migrating continuity server to version 3...");
            migrateDerbyDatabase();
            migrateContainers();
            // Written only after both moves succeed. If the containers move fails after the
            // database has moved, the next run still finds the 2.x containers folder and goes on.
            writeVersionMetadata();
            log.info("Migration to continuity server version 3 completed");
        } catch (Exception ex) {
            log.fatal("Unable to perform migration", ex);
            // MigrateException carries the failure out of the composite migrator's loop, so no
            // later migrator runs in that pass.
            throw new MigrateException("Unable to perform migration", ex);
        }
    }

    /**
     * Renames the 2.x localDB folder to a folder named server inside the configured database
     * directory. A missing source only logs a warning, so a store whose database an earlier run
     * already moved still goes on to the containers step.
     */
    private void migrateDerbyDatabase() {
        File destination = new File(configuration.getDatabaseDirectory(), "server");
        File oldDerbyDir = getOldDerbyDir();
        log.info(String.format("Migrating derby database from '%s' to '%s'", oldDerbyDir.getAbsolutePath(), destination.getAbsolutePath()));
        if(oldDerbyDir.exists()) {
            // Only the parent is created, because the rename itself brings the destination folder
            // into being.
            if(!destination.getParentFile().exists() && !destination.getParentFile().mkdirs()){
                throw new RuntimeException("Unable to migrate derby database, destination folder could not be created");
            }
            // renameTo signals failure by returning false rather than throwing, so the false
            // result is turned into an exception here.
            if(oldDerbyDir.renameTo(destination)){
                log.info(String.format("Derby database migrated from '%s' to '%s'", oldDerbyDir.getAbsolutePath(), destination.getAbsolutePath()));
            } else {
                throw new RuntimeException("Unable to migrate derby database, failed to rename");
            }
        } else {
            log.warn("No server database was found to migrate at: " + oldDerbyDir.getAbsolutePath());
        }
    }

    /**
     * Renames the 2.x containers folder to the configured containers directory. An existing
     * destination is accepted only if it is an empty directory, which is deleted first so the
     * renamed folder can take its place. A plain file or a non-empty directory there aborts the
     * migration.
     */
    private void migrateContainers() {
        File destination = configuration.getContainersDatabaseDirectory();
        File oldContainersDir = getOldContainersDir();
        log.info(String.format("Migrating containers from '%s' to '%s'", oldContainersDir.getAbsolutePath(), destination.getAbsolutePath()));
        if(oldContainersDir.exists()) {
            if(destination.exists()) {
                if(!destination.isDirectory()) {
                    throw new RuntimeException("Unable to migrate containers, destination already exists and is a file");
                }
                if(destination.listFiles().length > 0) {
                    throw new RuntimeException("Unable to migrate containers, destination already has contents");
                } else {
                    destination.delete();
                }
            } else {
                if(!destination.getParentFile().exists() && !destination.getParentFile().mkdirs()){
                    throw new RuntimeException("Unable to migrate containers, destination folder could not be created");
                }
            }
            if(oldContainersDir.renameTo(destination)){
                log.info(String.format("Containers migrated from '%s' to '%s'", oldContainersDir.getAbsolutePath(), destination.getAbsolutePath()));
            } else {
                throw new RuntimeException("Unable to migrate containers, failed to rename");
            }
        } else {
            log.warn("No user containers were found to migrate at: " + oldContainersDir.getAbsolutePath());
        }
    }

    /**
     * Once both 2.x folders are gone, the composite's next version check reads this value and
     * passes the store to the 3-to-4 migrator in the same pass.
     */
    private void writeVersionMetadata() {
        configuration.setMetadataValue(MigrationConstants.SERVER_STORE_VERSION_KEY, MigrationConstants.SERVER_STORE_3_0_0_VERSION);
    }

    /**
     * These paths match the ones the composite migrator uses to detect a 2.x store, and both must
     * stay in step so that a finished move is no longer seen as 2.x.
     */
    private File getOldServerDir() {
        return new File(configuration.getHomeDirectory(), "server");
    }

    private File getOldDerbyDir() {
        return new File(getOldServerDir(), "welvolin/data/derby/localDB");
    }

    private File getOldContainersDir() {
        return new File(getOldServerDir(), "welvolin/data/user/containers");
    }
}
