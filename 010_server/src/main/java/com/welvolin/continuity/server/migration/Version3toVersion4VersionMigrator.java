/*
 * Moves a 3.0.0 server store to 4.0.0 by making sure that each active user without a role has a
 * file protection store, and then recording 4.0.0 as the store version. It opens its own Derby
 * data source from the configuration, reads the users, and asks FileProtectionStore to create each
 * store through a ContainerManagerImpl built in the constructor. Users whose store comes back null
 * are gathered and reported together in one exception, which prevents the version write.
 */
package com.welvolin.continuity.server.migration;

import com.welvolin.continuity.common.util.spring.jdbc.DerbyDataSource;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.FileProtectionStoreException;
import com.welvolin.continuity.server.brs.store.ContainerManagerImpl;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class Version3toVersion4VersionMigrator implements VersionMigrator {

    private static final Logger log = Logger.getLogger(Version3toVersion4VersionMigrator.class);

    private ServerContinuityConfiguration configuration;
    private ContainerManagerImpl containerManager;

    /**
     * Returns the ID and DN of users not flagged as deleted that have no row in L_USER_ROLE, so
     * users holding any role are not given a store here.
     */
    private static final String ALL_USERS_QUERY = "SELECT U.ID, U.DN FROM L_USER U WHERE U.DELETED=0 and U.ID not in (SELECT USER_ID FROM L_USER_ROLE)";

    public Version3toVersion4VersionMigrator(ServerContinuityConfiguration configuration) {
        this.configuration = configuration;

        // The container manager is set up here with the same configuration before any store is
        // created through it.
        this.containerManager = new ContainerManagerImpl();
        this.containerManager.setServerContinuityConfiguration(configuration);
    }

    @Override
    public boolean supports(final String version) {
        return MigrationConstants.SERVER_STORE_3_0_0_VERSION.equalsIgnoreCase(version);
    }

    @Override
    public void migrate() {
        try {
            log.info("Start migrating continuity server to version 4...");
            createFileProtectionStoresIfNecessary();
            // Reached only when every selected user has a store. Otherwise the exception skips
            // this line, the version stays 3.0.0, and the check runs again on the next migration
            // run.
            writeVersionMetadata();
            log.info("Migration to continuity server version 4 completed");
        } catch (Exception ex) {
            log.fatal("Unable to perform migration", ex);
            throw new MigrateException("Unable to perform migration", ex);
        }
    }

    //Creates a protection store for every valid user if it doesn't already exist
    private void createFileProtectionStoresIfNecessary() throws FileProtectionStoreException {

        log.info("Check: Protection stores exist for all users (if not they will be created)");
        // Declared outside the try so the finally block can release whatever was built.
        DerbyDataSource dataSource = null;
        
        try {
            dataSource = DerbyDataSource.builder()
                    .withUrl(configuration.getDatabaseUrl())
                    .withUsername(configuration.getDatabaseUsername())
                    .withPassword(configuration.getDatabasePassword())
                    .withHomeDirectory(configuration.getDataDirectory())
                    .build();
            final SimpleJdbcTemplate jdbcTemplate = new SimpleJdbcTemplate(dataSource);
            List<UserInfo> failures = new ArrayList<UserInfo>();
            List<Map<String, Object>> data = jdbcTemplate.queryForList(ALL_USERS_QUERY);

            for (Map<String, Object> row : data) {
                // The casts expect ID as Integer and DN as String. Any other column type throws
                // ClassCastException, which migrate wraps in a MigrateException.
                Integer userId = (Integer) row.get("ID");
                String userName = (String) row.get("DN");
                UserInfo user = new UserInfo(userId, userName);
                // A null store counts as a failure, and the loop keeps going so that all failing
                // users are listed at once.
                FileProtectionStore store = FileProtectionStore.createFileProtectionStore(user, containerManager);
                if (store == null) {
                    failures.add(user);
                }
            }
            if (failures.size() > 0) {
                StringBuffer failedUsers = new StringBuffer();
                // The counter adds a separator between entries but not after the last one. For
                // example, failures for users 1 "a" and 2 "b" give "[1:a], [2:b]".
                int i = 0;
                for (UserInfo userInfo : failures) {
                    failedUsers.append(String.format("[%s:%s]", userInfo.getUserID(), userInfo.getUsername()));
                    if (++i < failures.size()) {
                        failedUsers.append(", ");
                    }
                }
                throw new FileProtectionStoreException(String.format("Check failed: Protection stores do not exist for all users. " +
                        "The users '%s' may have invalid or missing protection stores. " +
                        "Any missing protection stores may be created on restarting the server. " +
                        "Any invalid protection stores will require assistance from Welvolin.", failedUsers));
            }
        } finally {
            // Destroying the data source runs even when the check threw. A failure here replaces
            // any exception already in flight with this RuntimeException.
            if (dataSource != null) {
                try {
                    dataSource.destroy();
                } catch (Exception e) {
                    throw new RuntimeException("A connection to the database could not be made.", e);
                }
            }
        }
        // Logged only when no user failed and the data source closed without error.
        log.info("Check passed: Protection stores exist for all active users");
    }

    private void writeVersionMetadata() {
        configuration.setMetadataValue(MigrationConstants.SERVER_STORE_VERSION_KEY, MigrationConstants.SERVER_STORE_4_0_0_VERSION);
    }
}
