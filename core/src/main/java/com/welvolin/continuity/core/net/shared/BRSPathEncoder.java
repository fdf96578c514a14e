package com.welvolin.continuity.core.net.shared;

/**
 * Writes local paths the way the BRS protocol names them: "/" as separator (a Windows path keeps
 * its drive, "C:\Data\a" is "C:/Data/a"), no trailing separator.
 */
public final class BRSPathEncoder {

    private BRSPathEncoder() {
    }

    public static String encode(String path) {
        if (path == null) {
            return null;
        }
        String encoded = path.replace('\\', '/');
        while (encoded.length() > 1 && encoded.endsWith("/")) {
            encoded = encoded.substring(0, encoded.length() - 1);
        }
        return encoded;
    }

    public static String encode(String folder, String filename) {
        String encoded = encode(folder);
        if (encoded == null || encoded.length() == 0) {
            return filename;
        }
        return encoded.endsWith("/") ? encoded + filename : encoded + "/" + filename;
    }
}
