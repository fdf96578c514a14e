/*
 * Wraps a single long key and a separate null marker. Both fields decide equality and hashing, so
 * the class can act as a map key or lookup argument for the matching row.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MapFilterCompositionPLPk implements Serializable
{
    private long  id;
    /**
     * Set only through setIdNull; the constructors leave it false.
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

    public MapFilterCompositionPLPk()
    {
    }

    public MapFilterCompositionPLPk( final long id )
    {
        // Only the id is assigned; idNull keeps its default false.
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
        if ( _other instanceof MapFilterCompositionPLPk == false )
        {
            return false;
        }
        final MapFilterCompositionPLPk _cast = ( MapFilterCompositionPLPk ) _other;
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
        // Folds the long into an int by XORing its high and low halves. For id 10 with idNull
        // false this gives 10, then 29*10+0 = 290; with idNull true it gives 291.
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idNull ? 1 : 0 );
        return _hashCode;
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPLPk: " );
        // The null marker is omitted, so the text shows the id alone.
        ret.append( "id='" + id + "'" );
        return ret.toString();
    }

}
