/*
 * Holds one report file row: its id, owning checkpoint id, status, reason, path, size, backup size
 * and new-file flag. Every setter stores its value and raises a per-field modified flag. The
 * setters for reason, backupSize and newFile also clear that field's null marker, which otherwise
 * starts true; these are the only fields that can be marked null. equals and hashCode span values,
 * null markers and modified flags. createPk builds the ReportFilesPLPk from the current id, and
 * toString prints values only.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Entity data transfer object for report file records, tracking which
 * fields have been modified.
 *
 */
public class ReportFilesPL implements Serializable  {
    private long id;
    private boolean idModified = false;
    private long idReportCheckpoint;
    private boolean idReportCheckpointModified = false;
    private int status;
    private boolean statusModified = false;
    private int reason;
    /**
     * Starts true and is cleared by setReason. Calling setReasonNull(true) afterwards marks the
     * value absent again without resetting reason, so readers must check this flag before trusting
     * getReason.
     */
    private boolean reasonNull = true;
    private boolean reasonModified = false;
    /**
     * May be null; equals and hashCode both handle a null path explicitly.
     */
    private String path;
    private boolean pathModified = false;
    private long size;
    private boolean sizeModified = false;
    private long backupSize;
    /**
     * Same scheme as reasonNull: starts true, is cleared by setBackupSize, and can be set again
     * only through setBackupSizeNull.
     */
    private boolean backupSizeNull = true;
    private boolean backupSizeModified = false;
    private boolean newFile;
    /**
     * Starts true and is cleared by setNewFile, so a new-file value of false counts as present
     * only after that setter has run.
     */
    private boolean newFileNull = true;
    private boolean newFileModified = false;
    
    public long getId ()
    {
        return this.id;
    }
    
    public void setId (final long id)
    {
        this.id = id;
        // Raises the flag unconditionally, even when the value did not change.
        setIdModified(true);
    }
    
    public void setIdModified (final boolean modified)
    {
        this.idModified = modified;
    }
    
    public boolean isIdModified ()
    {
        return this.idModified;
    }        
    
    public long getIdReportCheckpoint ()
    {
        return this.idReportCheckpoint;
    }
    
    public void setIdReportCheckpoint (final long idReportCheckpoint)
    {
        this.idReportCheckpoint = idReportCheckpoint;
        setIdReportCheckpointModified(true);
    }
    
    public void setIdReportCheckpointModified (final boolean modified)
    {
        this.idReportCheckpointModified = modified;
    }
    
    public boolean isIdReportCheckpointModified ()
    {
        return this.idReportCheckpointModified;
    }        
    
    public int getStatus ()
    {
        return this.status;
    }
    
    public void setStatus (final int status)
    {
        this.status = status;
        setStatusModified(true);
    }
    
    public void setStatusModified (final boolean modified)
    {
        this.statusModified = modified;
    }
    
    public boolean isStatusModified ()
    {
        return this.statusModified;
    }        
    
    public int getReason ()
    {
        return this.reason;
    }
    
    public void setReason (final int reason)
    {
        this.reason = reason;
        // Clearing the marker before raising the flag means a single setReason call leaves
        // isReasonNull false and isReasonModified true.
        setReasonNull(false);
        setReasonModified(true);
    }
    
    /**
     * Does not touch reasonModified, so switching the marker alone is not recorded as a change.
     */
    public void setReasonNull (final boolean nullable)
    {
        this.reasonNull = nullable;
    }
    
    public boolean isReasonNull ()
    {
        return this.reasonNull;
    }
    public void setReasonModified (final boolean modified)
    {
        this.reasonModified = modified;
    }
    
    public boolean isReasonModified ()
    {
        return this.reasonModified;
    }        
    
    public String getPath ()
    {
        return this.path;
    }
    
    public void setPath (final String path)
    {
        // Accepts null, and the flag is raised either way.
        this.path = path;
        setPathModified(true);
    }
    
    public void setPathModified (final boolean modified)
    {
        this.pathModified = modified;
    }
    
    public boolean isPathModified ()
    {
        return this.pathModified;
    }        
    
    public long getSize ()
    {
        return this.size;
    }
    
    public void setSize (final long size)
    {
        this.size = size;
        setSizeModified(true);
    }
    
    public void setSizeModified (final boolean modified)
    {
        this.sizeModified = modified;
    }
    
    public boolean isSizeModified ()
    {
        return this.sizeModified;
    }        
    
    public long getBackupSize ()
    {
        return this.backupSize;
    }
    
    public void setBackupSize (final long backupSize)
    {
        this.backupSize = backupSize;
        // Same order as in setReason: the value becomes present first, then the change is
        // recorded.
        setBackupSizeNull(false);
        setBackupSizeModified(true);
    }
    
    public void setBackupSizeNull (final boolean nullable)
    {
        this.backupSizeNull = nullable;
    }
    
    public boolean isBackupSizeNull ()
    {
        return this.backupSizeNull;
    }
    public void setBackupSizeModified (final boolean modified)
    {
        this.backupSizeModified = modified;
    }
    
    public boolean isBackupSizeModified ()
    {
        return this.backupSizeModified;
    }        
    
    public boolean isNewFile ()
    {
        return this.newFile;
    }
    
    public void setNewFile (final boolean newFile)
    {
        this.newFile = newFile;
        // Clears the marker even when newFile is false, so false set here differs from the initial
        // unset state.
        setNewFileNull(false);
        setNewFileModified(true);
    }
    
    public void setNewFileNull (final boolean nullable)
    {
        this.newFileNull = nullable;
    }
    
    public boolean isNewFileNull ()
    {
        return this.newFileNull;
    }
    public void setNewFileModified (final boolean modified)
    {
        this.newFileModified = modified;
    }
    
    public boolean isNewFileModified ()
    {
        return this.newFileModified;
    }        
    
    /***
     * {@inheritDoc}
     *
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals (final Object _other)  {
        if (_other == null) {
            return false;
        }
        
        if (_other == this) {
            return true;
        }
        
        if (!(_other instanceof ReportFilesPL)) {
            return false;
        }
        
        final ReportFilesPL _cast = (ReportFilesPL) _other;
                
        if (this.id != _cast.id) {
            return false;
        }
        
        if (this.idModified != _cast.idModified) {
            return false;
        }
        
        if (this.idReportCheckpoint != _cast.idReportCheckpoint) {
            return false;
        }
        
        if (this.idReportCheckpointModified != _cast.idReportCheckpointModified) {
            return false;
        }
        
        if (this.status != _cast.status) {
            return false;
        }
        
        if (this.statusModified != _cast.statusModified) {
            return false;
        }
        
        if (this.reason != _cast.reason) {
            return false;
        }
        
        // Null markers are compared alongside values, so reason 0 with reasonNull true differs
        // from reason 0 with reasonNull false.
        if (this.reasonNull != _cast.reasonNull) {
            return false;
        }
        
        if (this.reasonModified != _cast.reasonModified) {
            return false;
        }
        
        // Null-safe comparison: if this path is null, the two match only when the other path is
        // null too; otherwise String.equals decides.
        if (this.path == null ? _cast.path != this.path : !this.path.equals(_cast.path)) {
            return false;
        }
        
        if (this.pathModified != _cast.pathModified) {
            return false;
        }
        
        if (this.size != _cast.size) {
            return false;
        }
        
        if (this.sizeModified != _cast.sizeModified) {
            return false;
        }
        
        if (this.backupSize != _cast.backupSize) {
            return false;
        }
        
        if (this.backupSizeNull != _cast.backupSizeNull) {
            return false;
        }
        
        if (this.backupSizeModified != _cast.backupSizeModified) {
            return false;
        }
        
        if (this.newFile != _cast.newFile) {
            return false;
        }
        
        if (this.newFileNull != _cast.newFileNull) {
            return false;
        }
        
        if (this.newFileModified != _cast.newFileModified) {
            return false;
        }
        
        return true;
    }    
    
    /***
     * {@inheritDoc}
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        int _hashCode = 0;
               
        _hashCode = 29 * _hashCode + (int) (this.id ^ (this.id >>> 32));
        _hashCode = 29 * _hashCode + (this.idModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (this.idReportCheckpoint ^ (this.idReportCheckpoint >>> 32));
        _hashCode = 29 * _hashCode + (this.idReportCheckpointModified ? 1 : 0);
        _hashCode = 29 * _hashCode + this.status;
        _hashCode = 29 * _hashCode + (this.statusModified ? 1 : 0);
        // Ints are added directly without folding; only longs are xored with their high halves.
        _hashCode = 29 * _hashCode + this.reason;
        _hashCode = 29 * _hashCode + (this.reasonNull ? 1 : 0);
        _hashCode = 29 * _hashCode + (this.reasonModified ? 1 : 0);
        // A null path skips this step entirely, so the running value is not multiplied by 29 here.
        // Equal objects still hash alike, because equals requires both paths to be null.
        if (this.path != null) {
            _hashCode = 29 * _hashCode + this.path.hashCode();
        }
        _hashCode = 29 * _hashCode + (this.pathModified ? 1 : 0);
        // For a size of 3000000000 the high half is 0, so the xor keeps the value, and the int
        // cast wraps it to -1294967296 before it is added.
        _hashCode = 29 * _hashCode + (int) (this.size ^ (this.size >>> 32));
        _hashCode = 29 * _hashCode + (this.sizeModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (this.backupSize ^ (this.backupSize >>> 32));
        _hashCode = 29 * _hashCode + (this.backupSizeNull ? 1 : 0);
        _hashCode = 29 * _hashCode + (this.backupSizeModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (this.newFile ? 1 : 0);
        _hashCode = 29 * _hashCode + (this.newFileNull ? 1 : 0);
        _hashCode = 29 * _hashCode + (this.newFileModified ? 1 : 0);
        
        return _hashCode;
    }    
    
    public ReportFilesPLPk createPk()
    {
        // Only id is carried over, so the returned key has idNull false whatever the state of this
        // object.
        return new ReportFilesPLPk(this.id);
    }    
    
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.ReportFilesPL: ");
                
        ret.append("id='" + this.id + "'");
        ret.append(", idReportCheckpoint='" + this.idReportCheckpoint + "'");
        ret.append(", status='" + this.status + "'");
        // reason, backupSize and newFile print their raw values even when marked null, so a null
        // reason shows as 0 here.
        ret.append(", reason='" + this.reason + "'");
        ret.append(", path='" + this.path + "'");
        ret.append(", size='" + this.size + "'");
        ret.append(", backupSize='" + this.backupSize + "'");
        ret.append(", newFile='" + this.newFile + "'");        
        return ret.toString();
    }      
}
