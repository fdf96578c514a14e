package com.welvolin.continuity.core.util.file;

/**
 * Whether a selection or filter includes or excludes what it matches; the id is the stored form.
 */
public enum FileMode {

    INCLUDE(1), EXCLUDE(2);

    private final int id;

    FileMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The mode with that stored id, or null. */
    public static FileMode getFileMode(int id) {
        for (FileMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
