/*
 * Stores one long key value with an independent null marker. Both fields count toward equality and
 * hashing, so the class can be used as a hash key.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class FilterPLPk implements Serializable
{
    private long  id;
    /**
     * Defaults to false; only setIdNull changes it.
     */
    private boolean idNull;

    public void setId( long val )
    {
        this.id = val;
    }

    public long getId( )
    {
        return this.id;
    }

    public FilterPLPk()
    {
    }

    public FilterPLPk( final long id )
    {
        // Leaves idNull at false.
        this.id = id;
    }

    public void setIdNull(boolean idNull) {
        this.idNull = idNull;
    }

    public boolean isIdNull() {
        return idNull;
    }

    public boolean equals( Object _other )
    {
        if ( _other == null )
        {
            return false;
        }
        if ( _other == this )
        {
            return true;
        }
        if ( _other instanceof FilterPLPk == false )
        {
            return false;
        }
        final FilterPLPk _cast = ( FilterPLPk ) _other;
        if ( id != _cast.id )
        {
            return false;
        }
        if ( idNull != _cast.idNull )
        {
            return false;
        }
        return true;
    }

    public int hashCode( )
    {
        int _hashCode = 0;
        // The high 32 bits are XORed onto the low 32 before the cast. For id 4294967297, both
        // halves are 1 and fold to 0, the same as id 0, so those two keys share a hash with idNull
        // false.
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idNull ? 1 : 0 );
        return _hashCode;
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.FilterPLPk: " );
        // The null marker is left out of the printed form.
        ret.append( "id='" + id + "'" );
        return ret.toString();
    }

}
