package com.welvolin.continuity.server.migration;

import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Runs the registered migrators as a chain so an old store can be brought through several versions
 * in one call, e.g. 2.x to 3.0.0 to 4.0.0.
 */
@Component
public class CompositeVersionVersionMigrator implements VersionMigrator {

    private static final Logger log = Logger.getLogger(CompositeVersionVersionMigrator.class);

    private ServerContinuityConfiguration configuration;
    private List<VersionMigrator> versionMigrators = new ArrayList<VersionMigrator>();

    @Autowired
    public CompositeVersionVersionMigrator(final ServerContinuityConfiguration configuration) {
        Assert.notNull(configuration, "The configuration must be specified.");
        this.configuration = configuration;

        //Register version migrators here
        this.versionMigrators.add(new Version2toVersion3VersionMigrator(configuration));
        // Keep these in version order. Each migrator only sees the version re-read after the one
        // before it, so an out-of-order entry would be skipped on that run.
        this.versionMigrators.add(new Version3toVersion4VersionMigrator(configuration));
    }

    @Override
    public boolean supports(String version) {
        for (VersionMigrator versionMigrator : versionMigrators) {
            if(versionMigrator.supports(version)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void migrate() {
        String version = getCurrentVersion();
        boolean migrationPerformed = false;

        for (VersionMigrator versionMigrator : versionMigrators) {
            if (versionMigrator.supports(version)) {
                versionMigrator.migrate();
                //Version has been bumped - set migration as performed
                migrationPerformed = true;
            }
            //Go to the next version after the migration - as the version may have changed as a result of the migration
            version = getCurrentVersion();
        }
        // Nothing matched, including an "unknown" store, so the store is stamped as the current
        // version.
        if(!migrationPerformed) {
            writeCurrentVersionMetadata();
            version = getCurrentVersion();
            log.info(String.format("Server migration not necessary. The detected data structure version is %s", version));
        }
    }

    /**
     * The 2.x folder layout wins over metadata. Metadata is read only when that layout is absent,
     * which is the case after the 2.x folders have been moved.
     */
    private String getCurrentVersion() {
        String version = MigrationConstants.SERVER_STORE_UNKNOWN_VERSION;
        if(hasVersion2xDataStructure()) {
            version = MigrationConstants.SERVER_STORE_2_x_VERSION;
        }
        if(MigrationConstants.SERVER_STORE_UNKNOWN_VERSION.equals(version)) {
            //Not sure which version it is - lets check the metadata
            version = configuration.getMetadataValue(MigrationConstants.SERVER_STORE_VERSION_KEY, MigrationConstants.SERVER_STORE_UNKNOWN_VERSION);
        }
        return version;
    }

    private boolean hasVersion2xDataStructure() {
        // The database or the containers folder left in place marks a 2.x store, also one whose
        // other folder an earlier run already moved. Otherwise the version comes from metadata.
        return getVersion2xDataDirectory().exists() && (getVersion2xDatabaseDirectory().exists() || getVersion2xContainersDirectory().exists());
    }

    private File getVersion2xDataDirectory() {
        return new File(configuration.getHomeDirectory(), "server");
    }

    private File getVersion2xDatabaseDirectory() {
        return new File(getVersion2xDataDirectory(), "welvolin/data/derby/localDB");
    }

    private File getVersion2xContainersDirectory() {
        return new File(getVersion2xDataDirectory(), "welvolin/data/user/containers");
    }

    private void writeCurrentVersionMetadata() {
        configuration.setMetadataValue(MigrationConstants.SERVER_STORE_VERSION_KEY, MigrationConstants.SERVER_STORE_CURRENT_VERSION);
    }
}
