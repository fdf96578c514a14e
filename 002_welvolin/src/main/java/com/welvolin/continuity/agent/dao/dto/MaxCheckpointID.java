/*
 * Carries one long value together with a null flag that starts true, so a new object reports no
 * value. setMaxID does not clear the flag; only setMaxIDNull(false) does.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MaxCheckpointID implements Serializable
{
    private long maxID;
    private boolean maxIDNull = true;

    public long getMaxID() { return this.maxID; }
    public void setMaxID(long __value) { this.maxID = __value; }
    public void setMaxIDNull(boolean __value) { this.maxIDNull = __value; }
    public boolean isMaxIDNull() { return this.maxIDNull; }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.MaxCheckpointID: ");
        ret.append("maxID=" + "'" + maxID + "'");
        return ret.toString();
    }
}
