/*
 * Holds one row of three long values: its own id, an idFilter and an idFilterComposition. Each
 * value has a modified flag that its setter raises and only the matching flag setter lowers.
 * equals and hashCode take in all six fields in declaration order, and createPk turns the own id
 * into the key object. No value is range-checked, so 0 from an unset field is indistinguishable
 * from an explicit 0 except through its flag.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MapFilterCompositionPL implements Serializable
{
    private long  id;
    /**
     * Raised by setId; no setter lowers it, only setIdModified(false).
     */
    private boolean idModified = false;
    private long  idFilter;
    /**
     * Raised by setIdFilter, including when the new value equals the old one.
     */
    private boolean idFilterModified = false;
    private long  idFilterComposition;
    /**
     * Raised by setIdFilterComposition and lowered only through its own flag setter.
     */
    private boolean idFilterCompositionModified = false;

    public long getId( )
    {
        return this.id;
    }

    public void setId( final long id )
    {
        this.id = id;
        setIdModified( true );
    }

    public void setIdModified( boolean idModified )
    {
        this.idModified = idModified;
    }

    public boolean isIdModified( )
    {
        return idModified;
    }

    public long getIdFilter( )
    {
        return this.idFilter;
    }

    public void setIdFilter( final long idFilter )
    {
        this.idFilter = idFilter;
        setIdFilterModified( true );
    }

    public void setIdFilterModified( boolean idFilterModified )
    {
        this.idFilterModified = idFilterModified;
    }

    public boolean isIdFilterModified( )
    {
        return idFilterModified;
    }

    public long getIdFilterComposition( )
    {
        return this.idFilterComposition;
    }

    public void setIdFilterComposition( final long idFilterComposition )
    {
        this.idFilterComposition = idFilterComposition;
        setIdFilterCompositionModified( true );
    }

    public void setIdFilterCompositionModified( boolean idFilterCompositionModified )
    {
        this.idFilterCompositionModified = idFilterCompositionModified;
    }

    public boolean isIdFilterCompositionModified( )
    {
        return idFilterCompositionModified;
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
        if ( _other instanceof MapFilterCompositionPL == false )
        {
            return false;
        }
        final MapFilterCompositionPL _cast = ( MapFilterCompositionPL ) _other;
        if ( id != _cast.id )
        {
            return false;
        }
        if ( idModified != _cast.idModified )
        {
            return false;
        }
        // The two linked ids are compared by value after the own id and its flag; the first
        // mismatch returns false.
        if ( idFilter != _cast.idFilter )
        {
            return false;
        }
        if ( idFilterModified != _cast.idFilterModified )
        {
            return false;
        }
        if ( idFilterComposition != _cast.idFilterComposition )
        {
            return false;
        }
        // The modified flags take part in equality, so two objects holding the same three ids
        // differ when their set history differs.
        if ( idFilterCompositionModified != _cast.idFilterCompositionModified )
        {
            return false;
        }
        return true;
    }

    public int hashCode( )
    {
        int _hashCode = 0;
        // Each step multiplies by 29 and adds the next field, and longs are folded by XORing their
        // halves. For ids 1, 2, 3 with all flags true: 1, 30, 872, 25289, 733384, then 21268137.
        // Larger values wrap in int arithmetic.
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idModified ? 1 : 0 );
        _hashCode = 29 * _hashCode + ( int ) ( idFilter ^ ( idFilter >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idFilterModified ? 1 : 0 );
        _hashCode = 29 * _hashCode + ( int ) ( idFilterComposition ^ ( idFilterComposition >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idFilterCompositionModified ? 1 : 0 );
        return _hashCode;
    }

    public MapFilterCompositionPLPk createPk( )
    {
        // Only the own id goes into the key; idFilter, idFilterComposition and the flags are
        // dropped.
        return new MapFilterCompositionPLPk( id );
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPL: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", idFilter='" + idFilter + "'" );
        // The modified flags are not printed.
        ret.append( ", idFilterComposition='" + idFilterComposition + "'" );
        return ret.toString();
    }

}
