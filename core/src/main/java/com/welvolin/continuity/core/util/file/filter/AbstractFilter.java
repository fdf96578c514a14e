package com.welvolin.continuity.core.util.file.filter;

import java.io.Serializable;

import com.welvolin.continuity.core.util.file.FileMode;

/**
 * A file filter: a filter string (its meaning is up to the subclass), the kind of filter and
 * whether matching files are included or excluded.
 */
public abstract class AbstractFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String filter;
    private FilterType type;
    private FileMode mode;

    /** True when the file named by folder and file name matches this filter. */
    public abstract boolean accept(String folder, String filename);

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setType(FilterType type) {
        this.type = type;
    }

    public FileMode getMode() {
        return mode;
    }

    public void setMode(FileMode mode) {
        this.mode = mode;
    }
}
