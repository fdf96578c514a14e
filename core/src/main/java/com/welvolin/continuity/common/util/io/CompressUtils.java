package com.welvolin.continuity.common.util.io;

import java.io.File;
import java.io.IOException;

/**
 * Zip archives of folders (key archives exported and imported by agent and server).
 */
public final class CompressUtils {

    private CompressUtils() {
    }

    /** Zips every file below the folder, with names relative to it. */
    public static void zipFiles(File folder, File archive) throws IOException {
        ZipUtils.zip(archive, true, folder.listFiles());
    }

    /** Unpacks the archive into the folder. */
    public static void unzipFiles(File archive, File folder) throws IOException {
        ZipUtils.unzip(archive, folder);
    }

    /** Unpacks the archive into a sub-folder of the folder (so several archives do not clash). */
    public static void unzipFiles(File archive, File folder, String subFolder) throws IOException {
        ZipUtils.unzip(archive, new File(folder, subFolder));
    }
}
