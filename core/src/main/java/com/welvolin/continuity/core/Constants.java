package com.welvolin.continuity.core;

import com.welvolin.continuity.core.util.security.PBECryptoAlgorithm;

/**
 * Settings shared by agent and server.
 */
public final class Constants {

    /** The name of the archive of a user's EFS keys; %s is the export time stamp. */
    public static final String EFS_KEYS_RESTORE_ARCHIVE_FILENAME_FORMAT = "efs-keys-%s.zip";

    private Constants() {
    }

    /** The cipher of the backed-up data. */
    public static PBECryptoAlgorithm getAlgorithm() {
        return PBECryptoAlgorithm.AES;
    }

    /** The key size, in bits, of the backed-up data's cipher. */
    public static int getKeySize() {
        return 256;
    }
}
