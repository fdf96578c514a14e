/*
 * Checks whether the agent's local database needs migrating and, if it does, runs the scripts
 * inside a fresh transaction and then records the agent's current version. migrate reads the last
 * migrated version from PropertiesManager. When no property is stored but DBUtils.exists reports
 * app/volume_change_journal_store, it uses "2.5" instead, then compares the result with the
 * configured agent version. The recorded version is written only after the transaction callback
 * returns, so a failed migration leaves the property untouched and the next call tries again. The
 * setters must run before init, which checks the injected collaborators.
 */
package com.welvolin.continuity.agent.migration;

import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.common.util.version.ProductVersion;
import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.Assert;

/**
 * The Migration Manager provides support in migrating newly installed Agent to prepare it for use
 * with any version.
 */
@Component
public class MigrationManager {

    private static final Logger log = Logger.getLogger(MigrationManager.class);
    private DatabaseMigrator databaseMigrator;
    private AgentContinuityConfiguration agentConfiguration;
    private PropertiesManager propertiesManager;
    private DataSource dataSource;
    private PlatformTransactionManager transactionManager;

    /**
     * Spring's Assert throws IllegalArgumentException naming the collaborator, so a missing
     * injection fails here rather than on the first migrate call.
     */
    public void init() {
        Assert.notNull(propertiesManager, "Properties Manager must be specified");
        Assert.notNull(databaseMigrator, "Database Migrator must be specified");
        Assert.notNull(dataSource, "DataSource must be specified");
        Assert.notNull(transactionManager, "TransactionManager must be specified");
    }

    /**
     * @param databaseMigrator The Database Migrator
     */
    @Autowired
    public void setDatabaseMigrator(DatabaseMigrator databaseMigrator) {
        this.databaseMigrator = databaseMigrator;
    }

    /**
     *
     * @param agentConfiguration Agent Configuration
     */
    @Autowired
    public void setAgentContinuityConfiguration(AgentContinuityConfiguration agentConfiguration) {
        this.agentConfiguration = agentConfiguration;
    }

    /**
     *
     * @param propertiesManager Properties Manager
     */
    @Autowired
    public void setPropertiesManager(PropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    /**
     * @param dataSource Data Source
     */
    @Autowired
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     *
     * @param transactionManager Transaction Manager
     */
    @Autowired
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    /**
     *
     * @return true if a migration was performed, or false otherwise
     */
    public boolean migrate() {
        // Example: with no stored property and no 2.5 store the version is null, which counts as
        // needing migration; DatabaseMigrator then turns null into "0" before asking for scripts.
        return migrateLocally(getLastLocalMigratedVersion());
    }

    private boolean migrateLocally(final String lastVersionMigrated) {

        // Returns false without opening a transaction when the comparison finds nothing to do.
        if (!migrationRequired(lastVersionMigrated)) {
            return false;
        }

        // REQUIRES_NEW suspends any transaction the caller holds, so the scripts commit or roll
        // back on their own, apart from the caller's work.
        DefaultTransactionDefinition txDefinition = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionTemplate tx = new TransactionTemplate(transactionManager, txDefinition);
        tx.execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus status) {
                try {
                    databaseMigrator.migrate(lastVersionMigrated);
                } catch (Exception e) {
                    log.error("Unable to migrate agent.", e);
                    // Rethrowing unchecked makes TransactionTemplate roll back, and the exception
                    // leaves migrate before the version property is written.
                    throw new RuntimeException("Unable to migrate agent.", e);
                }

                return null;
            }
        });

        // Runs only after the callback completed; it stores the configured agent version, not the
        // newest script's version, and later calls compare against it.
        propertiesManager.setProperty(Property.LAST_VERSION_MIGRATED, agentConfiguration.getVersion());

        return true;
    }

    private Connection getLocalDBConnection() {
        try {
            // DataSourceUtils returns the connection bound to the current Spring transaction if
            // one exists, otherwise one from the DataSource; any failure is wrapped unchecked.
            return DataSourceUtils.getConnection(dataSource);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String getLastLocalMigratedVersion() {
        String lastMigratedVersion = propertiesManager.getPropertyValue(Property.LAST_VERSION_MIGRATED);
        // The table probe runs only when no property is stored, so a stored value always takes
        // precedence over it.
        if (lastMigratedVersion == null && isVersion25()) {
            lastMigratedVersion = "2.5";
        }
        return lastMigratedVersion;
    }

    private boolean isVersion25() {
        return DBUtils.exists(getLocalDBConnection(), "app",
                "volume_change_journal_store");
    }


    private boolean migrationRequired(String lastMigratedVersion) {
        String currentVersion = agentConfiguration.getVersion();

        if (shouldPerformMigration(currentVersion, lastMigratedVersion)) {
            return true;
        }

        return false;
    }

    private boolean shouldPerformMigration(String currentVersion, String lastMigratedVersion) {
        // A blank last version is checked first and means migration is required, so a blank
        // current version throws only when a last version exists.
        if (StringUtils.isBlank(lastMigratedVersion)) {
            return true;
        }

        if (StringUtils.isBlank(currentVersion)) {
            throw new IllegalArgumentException("The current version must be specified.");
        }

        ProductVersion currentProductVersion = new ProductVersion(currentVersion);
        ProductVersion lastProductVersion = new ProductVersion(lastMigratedVersion);

        // Migration is needed only when ProductVersion reports the configured version as later
        // than the stored one.
        return currentProductVersion.isLater(lastProductVersion);

    }
}
