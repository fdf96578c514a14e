/*
 * Pairs a reason code with a file count, each beside a null marker that starts true and that the
 * value setters leave alone. It defines no equals or hashCode, so instances compare by identity.
 * toString prints raw values regardless of the markers.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Data transfer object holding a file count per report reason.
 *
 */
public class ReportFilesReasonPL implements Serializable {
    private int reason;
    /**
     * Stays true after setReason; only setReasonNull(false) marks the reason present.
     */
    private boolean reasonNull = true;
    private long fileCount;
    /**
     * Same rule for the count: 0 with this flag set means absent, not zero files.
     */
    private boolean fileCountNull = true;
    
    public int getReason ()
    {
        return this.reason;
    }
    
    public void setReason (int reason)
    {
        this.reason =  reason;
    } 
    
    public void setReasonNull (boolean reasonNull)
    {
        this.reasonNull = reasonNull;
    }
    
    public boolean isReasonNull ()
    {
        return this.reasonNull;
    }   
    public long getFileCount ()
    {
        return this.fileCount;
    }
    
    public void setFileCount (long fileCount)
    {
        this.fileCount =  fileCount;
    } 
    
    public void setFileCountNull (boolean fileCountNull)
    {
        this.fileCountNull = fileCountNull;
    }
    
    public boolean isFileCountNull ()
    {
        return this.fileCountNull;
    }   
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.ReportFilesReasonPL: ");
                
        ret.append("reason='" + this.reason + "'");
        ret.append(", fileCount='" + this.fileCount + "'");
        return ret.toString();
    }      
}
