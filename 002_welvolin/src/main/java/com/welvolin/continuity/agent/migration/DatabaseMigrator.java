package com.welvolin.continuity.agent.migration;

import com.welvolin.continuity.core.util.db.SqlScriptExecutor;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * DataBase Migrator
 * <br>
 * Executes Migration Scripts.
 */
public class DatabaseMigrator implements Migrator {

    private SqlScriptExecutor scriptExecutor;
    private MigrationResourceManager migrationResourceManager;
    private static final Logger log = Logger.getLogger(DatabaseMigrator.class);

    public void init() {
        Assert.notNull(migrationResourceManager, "Migration resource manager must be specified");
        Assert.notNull(scriptExecutor, "Script executor be specified");
    }

    /**
     * @param migrationResourceManager Migration File resource manager
     */
    public void setMigrationResourceManager(MigrationResourceManager migrationResourceManager) {
        this.migrationResourceManager = migrationResourceManager;
    }

    /**
     * @param scriptExecutor Script Executor
     */
    public void setScriptExecutor(SqlScriptExecutor scriptExecutor) {
        this.scriptExecutor = scriptExecutor;
    }

    /**
     *
     * @param lastVersionMigrated Last Version Migrated
     */
    public void migrate(String lastVersionMigrated) {
        // A null last version is passed as "0", so every script whose version sorts after "0" is
        // returned.
        Map<String, File> migrationFiles =
                migrationResourceManager.retrieveDatabaseMigrationScripts(lastVersionMigrated == null ? "0" : lastVersionMigrated);
        if (migrationFiles.size() == 0) {
            log.info("Agent already migrated to the latest version");
        }

        // The map is a TreeMap ordered by version, so scripts run in ascending version order.
        for (Map.Entry<String, File> entry : migrationFiles.entrySet()) {
            try {
                log.info("Migrating agent to version " + entry.getKey());
                // Each script runs on its own. A failure is logged and rethrown, so later versions
                // are not run and the exception reaches the caller.
                scriptExecutor.execute(entry.getValue());
            } catch (Exception e) {
                log.error("Unable to migrate agent to version - " + entry.getKey(), e);
                throw new IllegalStateException("Unable to migrate agent to version - " + entry.getKey(), e);
            }
        }
    }
}
