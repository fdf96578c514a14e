/*
 * Holds the single long key of a properties record, with a separate flag saying whether that key
 * is null, so that a primitive id can still stand for an absent value. Both fields take part in
 * equals and hashCode, which lets the key serve in hash maps and sets, but toString prints only
 * the id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Primary key representation for properties records.
 *
 */
public class PropertiesPLPk implements Serializable {
    /**
     * Primitive key value. It is 0 after the no-argument constructor, so a 0 alone cannot tell an
     * unset key from a real one.
     */
    private long id;
    /**
     * Null marker kept apart from id. Neither constructor sets it, so it stays false until
     * setIdNull is called.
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
    public PropertiesPLPk() {
        // intentionally blank        
    }
    
    /**
     * Constructor.
     */
    public PropertiesPLPk(final long id) {
        // Leaves idNull false, so this key equals one built empty and then given the same id
        // through setId.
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

        if (!(_other instanceof PropertiesPLPk)) {
            return false;
        }

        final PropertiesPLPk _cast = (PropertiesPLPk) _other;
                
        // Keys match only when both the id and the null marker agree: id 0 with idNull true is not
        // equal to id 0 with idNull false.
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
               
        // Folds the 64-bit id to 32 bits by xoring its high and low halves. For id 5 this step
        // gives 5, and the next step gives 29*5+0 = 145, or 146 when idNull is true.
        _hashCode = 29 * _hashCode + (int) (this.id ^ (this.id >>> 32));
        _hashCode = 29 * _hashCode + (this.idNull ? 1 : 0);
        
        return _hashCode;
    } 
   
           
    public String toString () {
        final StringBuffer ret = new StringBuffer();
            
        ret.append("com.welvolin.continuity.agent.dao.dto.PropertiesPLPk: ");
                
        ret.append("id='" + this.id + "'");
        
        return ret.toString();
    }      
}
