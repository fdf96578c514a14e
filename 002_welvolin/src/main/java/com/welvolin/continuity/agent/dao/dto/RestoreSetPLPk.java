/*
 * Carries the id of a RestoreSetPL record as a key value. An idNull flag lets a caller mark the id
 * as absent, since a long cannot be null. Both values decide equality and the hash.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class RestoreSetPLPk
   implements Serializable
{
    private long id;
    /**
     * Starts false and changes only through setIdNull.
     */
    private boolean idNull;
  
    public void  setId(long  id)
    {
        this.id = id;
    }
    public long  getId()
    {
        return id;
    }
    public RestoreSetPLPk()
    {
    }
  
    /**
     * Used by RestoreSetPL.createPk; idNull keeps its default of false.
     */
    public RestoreSetPLPk(long id)
    {
        this.id = id;
    }
    public void setIdNull(boolean idNull)
    {
       this.idNull = idNull;
    }
    public boolean isIdNull()
    {
       return idNull;
    }
  
    public boolean equals(Object _other)
    {
        if (_other == null) {
            return false;
        }
      
        if (_other == this) {
            return true;
        }
      
        if (!(_other instanceof RestoreSetPLPk)) {
            return false;
        }
        final RestoreSetPLPk _cast = (RestoreSetPLPk) _other;
        if (id != _cast.id) {
            return false;
        }
      
        // Equal ids with different idNull flags still count as different keys.
        if (idNull != _cast.idNull) {
            return false;
        }
      
      
        return true;
    }
  
    public int hashCode()
    {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int) ( id ^ (id >>> 32));
        // For id 7 with idNull false, the result is 29 * 7 + 0 = 203; with idNull true, it is 204.
        _hashCode = 29 * _hashCode + ( idNull ? 1 : 0 );
        return _hashCode;
    }
    public String  toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk: " );
        ret.append( "id='" + id + "'" );
        return ret.toString();
    }
}
