/*
 * Pairs one long key value with a null marker. Equality requires both to match, and hashCode mixes
 * both into an int.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class FilterTypePLPk implements Serializable
{
    private long  id;
    /**
     * Starts false and is changed only by setIdNull.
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

    public FilterTypePLPk()
    {
    }

    public FilterTypePLPk( final long id )
    {
        // Assigns the id alone; idNull keeps its default.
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
        if ( _other instanceof FilterTypePLPk == false )
        {
            return false;
        }
        final FilterTypePLPk _cast = ( FilterTypePLPk ) _other;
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
        // The long is folded into an int by XORing its two halves. For id 7 this gives 7, and with
        // idNull true the hash is 29*7+1 = 204.
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idNull ? 1 : 0 );
        return _hashCode;
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.FilterTypePLPk: " );
        // Only the id is printed, so the null marker is not visible in logs.
        ret.append( "id='" + id + "'" );
        return ret.toString();
    }

}
