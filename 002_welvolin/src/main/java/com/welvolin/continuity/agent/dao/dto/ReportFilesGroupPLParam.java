/*
 * Wraps one report checkpoint id and a null marker. The id setter does not touch the marker, which
 * starts true, so callers must clear it themselves.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Data transfer object for query parameters producing ReportFilesGroupPL
 * records.
 *
 */
public class ReportFilesGroupPLParam implements Serializable {
    private long reportCheckpointID;
    /**
     * Starts true, and setReportCheckpointID never clears it.
     */
    private boolean reportCheckpointIDNull = true;

    public long getReportCheckpointID ()
    {
        return this.reportCheckpointID;
    }
    
    public void setReportCheckpointID (long reportCheckpointID)
    {
        this.reportCheckpointID =  reportCheckpointID;
    } 
    
    public void setReportCheckpointIDNull (boolean reportCheckpointIDNull)
    {
        this.reportCheckpointIDNull = reportCheckpointIDNull;
    }
    
    public boolean isReportCheckpointIDNull ()
    {
        return this.reportCheckpointIDNull;
    }   
}
