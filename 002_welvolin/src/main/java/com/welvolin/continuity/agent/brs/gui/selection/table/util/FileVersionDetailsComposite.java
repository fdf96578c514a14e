package com.welvolin.continuity.agent.brs.gui.selection.table.util;

import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.Version;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One backed-up version of a file, as the restore browser lists it in the file's version combo.
 */
public class FileVersionDetailsComposite {

    private final Version version;

    private final Date modifiedDate;

    private final long size;

    private final CheckPoint checkpoint;

    public FileVersionDetailsComposite(Version version, Date modifiedDate, long size, CheckPoint checkpoint) {
        this.version = version;
        this.modifiedDate = modifiedDate;
        this.size = size;
        this.checkpoint = checkpoint;
    }

    public Version getVersion() {
        return version;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public long getSize() {
        return size;
    }

    public CheckPoint getCheckpoint() {
        return checkpoint;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FileVersionDetailsComposite)) {
            return false;
        }
        FileVersionDetailsComposite other = (FileVersionDetailsComposite) obj;
        return new EqualsBuilder().append(version, other.version).append(modifiedDate, other.modifiedDate).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(version).append(modifiedDate).toHashCode();
    }

    /**
     * Shown in the version combo: the modification date of this version.
     */
    @Override
    public String toString() {
        return modifiedDate == null ? String.valueOf(version)
                : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(modifiedDate);
    }
}
