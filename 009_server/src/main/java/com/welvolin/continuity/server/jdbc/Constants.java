package com.welvolin.continuity.server.jdbc;

/**
 * Constants for the jdbc database manipulations.
 */
public interface Constants
{
    /**
     * (Only for the upgrading of system) - The system property key recording when the protection
     * statistics were last processed.
     */
    static final String SYSTEM_PROPERTY_UPGRADE_PROTECTION_STATS_LAST_PROCESSED = "upgrade.protection.statistics.last.processed";
}
