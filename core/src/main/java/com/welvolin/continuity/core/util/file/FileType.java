package com.welvolin.continuity.core.util.file;

import java.io.File;

/**
 * A file or a directory; the id is the stored form.
 */
public enum FileType {

    FILE(1), DIRECTORY(2);

    private final int id;

    FileType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with that stored id, or null. */
    public static FileType getFileType(int id) {
        for (FileType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    public static FileType getFileType(File file) {
        return file.isDirectory() ? DIRECTORY : FILE;
    }
}
