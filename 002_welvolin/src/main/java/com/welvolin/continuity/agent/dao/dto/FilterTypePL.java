/*
 * Carries one row's id and classname string. Each value has a modified flag that its setter raises
 * and only the matching flag setter lowers. equals and hashCode compare the values and the flags
 * alike, and createPk derives the key object from the id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class FilterTypePL implements Serializable
{
    private long  id;
    /**
     * Set true by setId; only setIdModified can set it back to false.
     */
    private boolean idModified = false;
    private String classname;
    /**
     * Raised by setClassname even when it is passed null.
     */
    private boolean classnameModified = false;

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

    public String getClassname( )
    {
        return this.classname;
    }

    public void setClassname( final String classname )
    {
        this.classname = classname;
        setClassnameModified( true );
    }

    public void setClassnameModified( boolean classnameModified )
    {
        this.classnameModified = classnameModified;
    }

    public boolean isClassnameModified( )
    {
        return classnameModified;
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
        if ( _other instanceof FilterTypePL == false )
        {
            return false;
        }
        final FilterTypePL _cast = ( FilterTypePL ) _other;
        if ( id != _cast.id )
        {
            return false;
        }
        // The flags count toward equality, so an object filled through setters differs from one
        // holding the same values with the flags cleared.
        if ( idModified != _cast.idModified )
        {
            return false;
        }
        // Null-safe: a null classname matches only a null; otherwise String.equals decides.
        if ( classname == null ? _cast.classname != classname : !classname.equals( _cast.classname ) )
        {
            return false;
        }
        if ( classnameModified != _cast.classnameModified )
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
        // A null classname skips its step entirely. For id 2, idModified true, a null classname
        // and classnameModified true: 2, then 29*2+1 = 59, then 29*59+1 = 1712.
        if ( classname != null )
        {
            _hashCode = 29 * _hashCode + classname.hashCode( );
        }
        _hashCode = 29 * _hashCode + ( classnameModified ? 1 : 0 );
        return _hashCode;
    }

    public FilterTypePLPk createPk( )
    {
        // Copies only the id; the key's idNull stays false.
        return new FilterTypePLPk( id );
    }

    public String toString( )
    {
        final StringBuffer ret = new StringBuffer( );
        ret.append( "com.welvolin.continuity.agent.dao.dto.FilterTypePL: " );
        ret.append( "id='" + id + "'" );
        // The flags are left out of the printed text.
        ret.append( ", classname='" + classname + "'" );
        return ret.toString();
    }

}
