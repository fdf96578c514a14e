/*
 * Carries a version number and a parent number, each paired with a flag that marks it as absent.
 * Both flags start true, and setVersion or setParent never clears its flag, so a caller that wants
 * a value read as present must also call setVersionNull(false) or setParentNull(false).
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class GetRecentFileVersion implements Serializable{

    private int version;
    private boolean versionNull = true;
    private int parent;
    private boolean parentNull = true;

    public int getVersion() {
        return version;
    }
        
    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionNull(boolean versionNull) {
        this.versionNull = versionNull;
    }

    public boolean isVersionNull() {
        return versionNull;
    }

    public int getParent() {
        return parent;
    }
        
    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setParentNull(boolean parentNull) {
        this.parentNull = parentNull;
    }

    public boolean isParentNull() {
        return parentNull;
    }

    /**
     * Prints only the two ints, so a value flagged absent still shows as its default 0 rather than
     * as null.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.server.brs.store.fp.dao.dto.GetRecentFileVersion: " );
        ret.append( "version='" + version + "'" );
        ret.append( ", parent='" + parent + "'" );
        return ret.toString();
    }

}
