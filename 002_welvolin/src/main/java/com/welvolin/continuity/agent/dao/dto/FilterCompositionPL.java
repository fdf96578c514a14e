/*
 * Carries one row's id and filter string. Each value is paired with a flag that its setter raises,
 * so callers can tell which values were assigned since the flag was last cleared. Equality and
 * hashing take in both the values and the flags, and createPk turns the id into the matching key
 * object.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class FilterCompositionPL implements Serializable
{
    private long  id;
    /**
     * Raised by setId and lowered only by an explicit setIdModified(false); no setter clears it.
     */
    private boolean idModified = false;
    private String filter;
    private boolean filterModified = false;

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

    public String getFilter( )
    {
        return this.filter;
    }

    public void setFilter( final String filter )
    {
        this.filter = filter;
        setFilterModified( true );
    }

    public void setFilterModified( boolean filterModified )
    {
        this.filterModified = filterModified;
    }

    public boolean isFilterModified( )
    {
        return filterModified;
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
        if ( _other instanceof FilterCompositionPL == false )
        {
            return false;
        }
        final FilterCompositionPL _cast = ( FilterCompositionPL ) _other;
        if ( id != _cast.id )
        {
            return false;
        }
        // The modified flags take part in equality, so two objects with the same id and filter
        // compare unequal when only one of them went through setId.
        if ( idModified != _cast.idModified )
        {
            return false;
        }
        // Null-safe comparison: when filter is null the other side must also be null; otherwise
        // String.equals decides.
        if ( filter == null ? _cast.filter != filter : !filter.equals( _cast.filter ) )
        {
            return false;
        }
        if ( filterModified != _cast.filterModified )
        {
            return false;
        }
        return true;
    }

    public int hashCode( )
    {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idModified ? 1 : 0 );
        // A null filter adds no step at all. For id 5, idModified true, a null filter and
        // filterModified false, the result is 29*(29*5+1)+0 = 4234.
        if ( filter != null )
        {
            _hashCode = 29 * _hashCode + filter.hashCode( );
        }
        _hashCode = 29 * _hashCode + ( filterModified ? 1 : 0 );
        return _hashCode;
    }

    public FilterCompositionPLPk createPk( )
    {
        // Only the id is carried over; the key's idNull stays false and the modified flags are
        // dropped.
        return new FilterCompositionPLPk( id );
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.FilterCompositionPL: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", filter='" + filter + "'" );
        return ret.toString();
    }

}
