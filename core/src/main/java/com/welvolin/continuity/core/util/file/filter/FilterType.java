package com.welvolin.continuity.core.util.file.filter;

/**
 * The kind of a stored filter; the id is the stored form.
 */
public enum FilterType {

    FILE_FILTER(1);

    private final int id;

    FilterType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with that stored id, or null. */
    public static FilterType getFilterType(int id) {
        for (FilterType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
