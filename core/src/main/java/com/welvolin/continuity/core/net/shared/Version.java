package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * Version of a backed-up file and the version it was derived from.
 */
public class Version implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int version;
    private final int parentVersion;

    public Version(int version, int parentVersion) {
        this.version = version;
        this.parentVersion = parentVersion;
    }

    public int getVersion() {
        return version;
    }

    public int getParentVersion() {
        return parentVersion;
    }

    /**
     * Extension of the file a store keeps this version in.
     */
    public String getFileExtension() {
        return Integer.toString(version);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && ((Version) o).version == version && ((Version) o).parentVersion == parentVersion;
    }

    @Override
    public int hashCode() {
        return version * 31 + parentVersion;
    }

    @Override
    public String toString() {
        return version + " (" + parentVersion + ")";
    }
}
