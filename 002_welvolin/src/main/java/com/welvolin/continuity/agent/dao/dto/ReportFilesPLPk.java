/*
 * Holds the single long key of a report file record, with a separate boolean that marks the key
 * null. Both fields feed equals and hashCode, so keys can be used in hash-based collections.
 * toString shows only the id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Primary key representation for report file records.
 *
 */
public class ReportFilesPLPk implements Serializable {
    /**
     * Defaults to 0 when the empty constructor is used, and no range check is applied.
     */
    private long id;
    /**
     * Left false by both constructors; only setIdNull changes it.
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
    public ReportFilesPLPk() {
        // intentionally blank        
    }
    
    /**
     * Constructor.
     */
    public ReportFilesPLPk(final long id) {
        // Leaves idNull false, matching what createPk on the entity produces.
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

        if (!(_other instanceof ReportFilesPLPk)) {
            return false;
        }

        final ReportFilesPLPk _cast = (ReportFilesPLPk) _other;
                
        // Keys are equal only when id and marker both agree; differing markers alone make them
        // unequal.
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
               
        // Xoring the id with its upper 32 bits folds it to an int. For id 12 the result is 12, and
        // the next step gives 29*12 = 348, plus 1 if idNull is true.
        _hashCode = 29 * _hashCode + (int) (this.id ^ (this.id >>> 32));
        _hashCode = 29 * _hashCode + (this.idNull ? 1 : 0);
        
        return _hashCode;
    } 
   
           
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.ReportFilesPLPk: ");
                
        // The marker is left out, so a null-marked key prints the same as an unmarked key with the
        // same id.
        ret.append("id='" + this.id + "'");
        
        return ret.toString();
    }      
}
