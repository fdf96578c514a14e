/*
 * Holds the single long key of a report checkpoint, beside a null marker that is independent of
 * it. Equality and hashing use both fields, so keys can be looked up in hash-based collections.
 * The text form shows the id alone.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Primary key representation for report checkpoints.
 *
 */
public class ReportCheckpointPLPk implements Serializable {
    /**
     * Primitive key that defaults to 0 when built without an argument.
     */
    private long id;
    /**
     * Neither constructor sets it, so it is false until setIdNull is called.
     */
    private boolean idNull;
    
    public void setId (long id)
    {
        this.id = id;
    }
    
    public long getId ()
    {
        return this.id;
    }
        
    /**
     * Constructor.
     */
    public ReportCheckpointPLPk() {
        // intentionally blank        
    }
    
    /**
     * Constructor.
     */
    public ReportCheckpointPLPk(final long id) {
        // Sets only id, so a key from this constructor matches one from the empty constructor
        // followed by setId with the same value.
        this.id = id; 
    }
    
    /**
     * Allows to set the null indicator.
     * 
     * @param value Boolean
     */
    public void setIdNull(final boolean value) {
        this.idNull = value;
    }
       
    /**
     * Allows to get the null indicator.
     * 
     * @return Boolean
     */
    public boolean isIdNull() {
        return this.idNull;
    }  
    
    /***
     * {@inheritDoc}
     *
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals (final Object _other) {
        if (_other == null) {
            return false;
        }

        if (_other == this) {
            return true;
        }

        if (!(_other instanceof ReportCheckpointPLPk)) {
            return false;
        }

        final ReportCheckpointPLPk _cast = (ReportCheckpointPLPk) _other;
                
        // Both id and marker must agree: two keys with id 7 differ if only one of them is marked
        // null.
        if (this.id != _cast.id) {
            return false;
        }
        
        if (this.idNull != _cast.idNull) {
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
               
        // For id 4294967296 the high half is 1 and the low half is 0, so the xor is 4294967297,
        // which casts to 1. Then 29*1 plus the marker gives 29 or 30.
        _hashCode = 29 * _hashCode + (int) (this.id ^ (this.id >>> 32));
        _hashCode = 29 * _hashCode + (this.idNull ? 1 : 0);
        
        return _hashCode;
    } 
   
           
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.ReportCheckpointPLPk: ");
                
        // The null marker is not printed, so a null-marked key looks identical to an unmarked one
        // with the same id.
        ret.append("id='" + this.id + "'");
        
        return ret.toString();
    }      
}
