/*
 * Holds the metadata key for the stored server version and the version strings the migrators
 * compare against and write.
 */
package com.welvolin.continuity.server.migration;

public class MigrationConstants {

    /**
     * The version indicators
     */
    public static final String SERVER_STORE_VERSION_KEY = "serverStoreVersion";
    public static final String SERVER_STORE_2_x_VERSION = "2.x";
    public static final String SERVER_STORE_UNKNOWN_VERSION = "unknown";
    public static final String SERVER_STORE_3_0_0_VERSION = "3.0.0";
    public static final String SERVER_STORE_4_0_0_VERSION = "4.0.0";
    /**
     * Written as the store version when no migrator applies.
     */
    public static final String SERVER_STORE_CURRENT_VERSION = SERVER_STORE_4_0_0_VERSION;


}
