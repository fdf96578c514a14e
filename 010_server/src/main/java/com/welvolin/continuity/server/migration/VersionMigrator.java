package com.welvolin.continuity.server.migration;

/**
 * The composite tries implementations in order. migrate should update the stored version so the
 * next migrator sees it.
 */
public interface VersionMigrator {

    /**
     * Checks if this migration version supports a specific version string
     * @param version The version string to check
     * @return true if this version is supported, false otherwise
     */
    boolean supports(String version);

    /**
     * Performs the migration for this version migrator
     */
    void migrate();
}
