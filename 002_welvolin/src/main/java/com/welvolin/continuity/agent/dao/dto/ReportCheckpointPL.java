/*
 * Holds one report checkpoint row: its id, its session id and a timestamp. Each value has a flag
 * that its setter raises, so a caller can tell which fields were assigned. Only explicit
 * setXxxModified calls lower a flag; the getters never change it. equals and hashCode cover both
 * the values and the flags. createPk derives the matching ReportCheckpointPLPk from the current
 * id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Entity data transfer object for report checkpoints, tracking which
 * fields have been modified.
 *
 */
public class ReportCheckpointPL implements Serializable  {
    private long id;
    /**
     * Starts false, so a new object reports no modified fields even though id already holds 0.
     */
    private boolean idModified = false;
    private long idSession;
    private boolean idSessionModified = false;
    /**
     * Stored as a plain long, with no conversion or range check.
     */
    private long timestamp;
    private boolean timestampModified = false;
    
    public long getId ()
    {
        return this.id;
    }
    
    public void setId (final long id)
    {
        this.id = id;
        // Raises the flag even when the new value equals the old one, because no comparison is
        // made.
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
    
    public long getIdSession ()
    {
        return this.idSession;
    }
    
    public void setIdSession (final long idSession)
    {
        this.idSession = idSession;
        setIdSessionModified(true);
    }
    
    public void setIdSessionModified (final boolean modified)
    {
        this.idSessionModified = modified;
    }
    
    public boolean isIdSessionModified ()
    {
        return this.idSessionModified;
    }        
    
    public long getTimestamp ()
    {
        return this.timestamp;
    }
    
    public void setTimestamp (final long timestamp)
    {
        this.timestamp = timestamp;
        setTimestampModified(true);
    }
    
    public void setTimestampModified (final boolean modified)
    {
        this.timestampModified = modified;
    }
    
    public boolean isTimestampModified ()
    {
        return this.timestampModified;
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
        
        if (!(_other instanceof ReportCheckpointPL)) {
            return false;
        }
        
        final ReportCheckpointPL _cast = (ReportCheckpointPL) _other;
                
        if (this.id != _cast.id) {
            return false;
        }
        
        // Modified flags count toward equality, so two checkpoints with identical values are
        // unequal when only one of them had its fields set through setters.
        if (this.idModified != _cast.idModified) {
            return false;
        }
        
        if (this.idSession != _cast.idSession) {
            return false;
        }
        
        if (this.idSessionModified != _cast.idSessionModified) {
            return false;
        }
        
        if (this.timestamp != _cast.timestamp) {
            return false;
        }
        
        if (this.timestampModified != _cast.timestampModified) {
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
               
        // Each field is mixed in with the multiplier 29, and int overflow wraps silently. Booleans
        // add 1 or 0, and longs are folded to 32 bits by xoring their two halves.
        _hashCode = 29 * _hashCode + (int) (this.id ^ (this.id >>> 32));
        _hashCode = 29 * _hashCode + (this.idModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (this.idSession ^ (this.idSession >>> 32));
        _hashCode = 29 * _hashCode + (this.idSessionModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int) (this.timestamp ^ (this.timestamp >>> 32));
        _hashCode = 29 * _hashCode + (this.timestampModified ? 1 : 0);
        
        return _hashCode;
    }    
    
    public ReportCheckpointPLPk createPk()
    {
        // Copies only id into the key, so the key's idNull stays false.
        return new ReportCheckpointPLPk(this.id);
    }    
    
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.ReportCheckpointPL: ");
                
        // Prints values only and leaves the modified flags out, so two objects that print alike
        // may still be unequal.
        ret.append("id='" + this.id + "'");
        ret.append(", idSession='" + this.idSession + "'");
        ret.append(", timestamp='" + this.timestamp + "'");        
        return ret.toString();
    }      
}
