package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.io.File;

/**
 * One entry of a restore selection: a file or folder, included or excluded, optionally limited
 * to one version or by filters.
 */
public class SelectionItem {

    private final File file;
    private final FileMode mode;
    private final Version version;
    private final AbstractFilter[] filters;

    public SelectionItem(File file, Version version) {
        this(file, FileMode.INCLUDE, version, null);
    }

    public SelectionItem(File file, AbstractFilter[] filters) {
        this(file, FileMode.INCLUDE, null, filters);
    }

    public SelectionItem(File file, FileMode mode, AbstractFilter[] filters) {
        this(file, mode, null, filters);
    }

    private SelectionItem(File file, FileMode mode, Version version, AbstractFilter[] filters) {
        this.file = file;
        this.mode = mode;
        this.version = version;
        this.filters = filters == null ? new AbstractFilter[0] : filters;
    }

    public File getFile() {
        return file;
    }

    public FileMode getMode() {
        return mode;
    }

    public Version getVersion() {
        return version;
    }

    public AbstractFilter[] getFilters() {
        return filters;
    }
}
