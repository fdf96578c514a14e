package com.welvolin.continuity.agent.migration;

/**
 * Migration Strategy
 * <br>
 * An interface for executing the
 * version migration.
 */
public interface Migrator {
    /**
     * @param lastVersionMigrated Last Version Migrated
     */
    void migrate(String lastVersionMigrated);
}
