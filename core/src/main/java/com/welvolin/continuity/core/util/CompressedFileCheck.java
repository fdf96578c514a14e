package com.welvolin.continuity.core.util;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells files whose content is already compressed (archives, media, packed documents) by their
 * extension, so they are not compressed again.
 */
public final class CompressedFileCheck {

    private static final Set<String> EXTENSIONS = new HashSet<String>(Arrays.asList(
            "zip", "gz", "tgz", "bz2", "xz", "7z", "rar", "cab", "jar", "war", "ear", "lzh", "arj", "z",
            "jpg", "jpeg", "png", "gif", "tif", "tiff",
            "mp3", "mp4", "m4a", "m4v", "aac", "ogg", "wma", "wmv", "avi", "mov", "mkv", "flv", "mpg", "mpeg",
            "docx", "xlsx", "pptx", "odt", "ods", "odp", "pdf", "msi"));

    private CompressedFileCheck() {
    }

    public static boolean isCompressedFile(String path) {
        if (path == null) {
            return false;
        }
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase());
    }

    public static boolean isCompressedFile(File file) {
        return isCompressedFile(file.getName());
    }
}
