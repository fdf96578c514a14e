/*
 * Carries a single report checkpoint id and a null marker. Neither field is validated, and the id
 * setter leaves the marker as it is.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Data transfer object for query parameters producing ReportFilesReasonPL
 * records.
 *
 */
public class ReportFilesReasonPLParam implements Serializable {
    private long reportCheckpointID;
    /**
     * Initially true, so an object filled only through setReportCheckpointID still reports a null
     * id.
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
