/*
 * Base type for a named shortcut to folders or files, with subclasses supplying the name, target
 * files, leaf status and platform support. By default a shortcut is inclusive, checks modification
 * by date through one shared ModifiedByDate instance and filters nothing out.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts;

import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.policy.selection.ModifiedByDate;

import java.io.File;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

public abstract class Shortcut {

    /**
     * Default modification rule for files in shortcut directories, checked by date.
     */
    private static final Modified DEFAULT_MODIFIED = new ModifiedByDate();

    /**
     * By default all shortcuts will be inclusive.
     */
    private static final boolean DEFAULT_INCLUSIVE = true;

    public abstract String getName();
    public abstract File[] getFiles();
    public abstract boolean isLeaf();
    public abstract boolean isSupported();

    public boolean isInclusive() {
        return DEFAULT_INCLUSIVE;
    }

    /**
     * The file argument is ignored here, so every file shares the date-based rule unless a
     * subclass varies it per file.
     */
    public Modified getModified(File file) {
        return DEFAULT_MODIFIED;
    }

    /**
     * Accepts every file unless a subclass narrows it.
     */
    public IOFileFilter getPermanentFilter() {
        return FileFilterUtils.trueFileFilter();
    }
}
