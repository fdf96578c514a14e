package com.welvolin.continuity.core.util;

import java.io.File;
import java.io.Serializable;

/**
 * Where restored files go, given the directory and name they were backed up from; subclasses
 * decide the mapping. Kept with the restore set (serialized), so it must stay serializable.
 */
public abstract class FileDestination implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean overWrite;

    protected FileDestination(boolean overWrite) {
        this.overWrite = overWrite;
    }

    /** Whether an existing file at the destination may be replaced. */
    public boolean isOverWrite() {
        return overWrite;
    }

    public File getDestinationFile(String originalDirectory, String originalFileName) {
        return getDestinationFileImpl(originalDirectory, originalFileName);
    }

    public File getDestinationDir(String originalDirectory) {
        return getDestinationDirImpl(originalDirectory);
    }

    protected abstract File getDestinationFileImpl(String originalDirectory, String originalFileName);

    protected abstract File getDestinationDirImpl(String originalDirectory);
}
