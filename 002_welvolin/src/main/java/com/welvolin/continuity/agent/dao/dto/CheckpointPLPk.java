/*
 * Holds a single long key value plus a flag marking that key as null. Equality and hashing cover
 * both fields, so instances can serve as map keys or lookup arguments for the matching row.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class CheckpointPLPk implements Serializable
{
    /**
     * The key value, left at 0 by the no-argument constructor until setId is called.
     */
    private long  id;
    /**
     * Changed only through setIdNull; neither constructor touches it, so it starts false.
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

    public CheckpointPLPk()
    {
    }

    public CheckpointPLPk( final long id )
    {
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
        if ( _other instanceof CheckpointPLPk == false )
        {
            return false;
        }
        final CheckpointPLPk _cast = ( CheckpointPLPk ) _other;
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
        // Folds the 64-bit id into an int by XORing its high half onto its low half. For id 5 and
        // idNull false this gives 5, then 29*5+0 = 145.
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idNull ? 1 : 0 );
        return _hashCode;
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.CheckpointPLPk: " );
        // idNull is not printed, so two keys that differ only in that flag produce the same text.
        ret.append( "id='" + id + "'" );
        return ret.toString();
    }

}
