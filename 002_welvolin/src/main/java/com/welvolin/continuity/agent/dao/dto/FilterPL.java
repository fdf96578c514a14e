/*
 * Holds one row of four values: id, idFilterType, name and an int type. Each value has a modified
 * flag that its setter raises and only the matching flag setter lowers. equals and hashCode cover
 * all eight fields in the same order, and createPk builds the key object from the id alone.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class FilterPL implements Serializable
{
    private long  id;
    /**
     * Each flag that follows a value starts false and becomes true as soon as that value's setter
     * runs, even when the new value equals the old one.
     */
    private boolean idModified = false;
    private long  idFilterType;
    private boolean idFilterTypeModified = false;
    private String name;
    private boolean nameModified = false;
    /**
     * Plain int with no range check; any value is stored as given.
     */
    private int     type;
    private boolean typeModified = false;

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

    public long getIdFilterType( )
    {
        return this.idFilterType;
    }

    public void setIdFilterType( final long idFilterType )
    {
        this.idFilterType = idFilterType;
        setIdFilterTypeModified( true );
    }

    public void setIdFilterTypeModified( boolean idFilterTypeModified )
    {
        this.idFilterTypeModified = idFilterTypeModified;
    }

    public boolean isIdFilterTypeModified( )
    {
        return idFilterTypeModified;
    }

    public String getName( )
    {
        return this.name;
    }

    public void setName( final String name )
    {
        this.name = name;
        setNameModified( true );
    }

    public void setNameModified( boolean nameModified )
    {
        this.nameModified = nameModified;
    }

    public boolean isNameModified( )
    {
        return nameModified;
    }

    public int getType( )
    {
        return this.type;
    }

    public void setType( final int type )
    {
        this.type = type;
        setTypeModified( true );
    }

    public void setTypeModified( boolean typeModified )
    {
        this.typeModified = typeModified;
    }

    public boolean isTypeModified( )
    {
        return typeModified;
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
        if ( _other instanceof FilterPL == false )
        {
            return false;
        }
        final FilterPL _cast = ( FilterPL ) _other;
        if ( id != _cast.id )
        {
            return false;
        }
        if ( idModified != _cast.idModified )
        {
            return false;
        }
        // Both long ids are compared by value, so 0 from an unset field matches an explicit 0 set
        // on the other side, although the modified flags then still differ.
        if ( idFilterType != _cast.idFilterType )
        {
            return false;
        }
        if ( idFilterTypeModified != _cast.idFilterTypeModified )
        {
            return false;
        }
        // Null-safe: a null name equals only another null name; otherwise String.equals decides.
        if ( name == null ? _cast.name != name : !name.equals( _cast.name ) )
        {
            return false;
        }
        if ( nameModified != _cast.nameModified )
        {
            return false;
        }
        if ( type != _cast.type )
        {
            return false;
        }
        if ( typeModified != _cast.typeModified )
        {
            return false;
        }
        return true;
    }

    public int hashCode( )
    {
        int _hashCode = 0;
        // Each step multiplies by 29 and adds the next field, and large inputs wrap silently in
        // int arithmetic. For id 1, idFilterType 2, a null name, type 3 and all flags false: 1,
        // 29, 843, 24447, then the null name is skipped, then 708963, 20559930 and finally
        // 596237970.
        _hashCode = 29 * _hashCode + ( int ) ( id ^ ( id >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idModified ? 1 : 0 );
        _hashCode = 29 * _hashCode + ( int ) ( idFilterType ^ ( idFilterType >>> 32 ) );
        _hashCode = 29 * _hashCode + ( idFilterTypeModified ? 1 : 0 );
        if ( name != null )
        {
            _hashCode = 29 * _hashCode + name.hashCode( );
        }
        _hashCode = 29 * _hashCode + ( nameModified ? 1 : 0 );
        _hashCode = 29 * _hashCode + type;
        _hashCode = 29 * _hashCode + ( typeModified ? 1 : 0 );
        return _hashCode;
    }

    public FilterPLPk createPk( )
    {
        // Builds the key from id only; the other values and all flags are left out.
        return new FilterPLPk( id );
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.FilterPL: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", idFilterType='" + idFilterType + "'" );
        ret.append( ", name='" + name + "'" );
        // The modified flags are not printed, so objects that differ only in their flags print
        // alike.
        ret.append( ", type='" + type + "'" );
        return ret.toString();
    }

}
