/*
 * Key object holding a long id and an idNull flag that defaults to false; both take part in equals
 * and hashCode, so the same id with different flags gives unequal keys.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class TransitstorePk implements Serializable{

    private long id;
    private boolean idNull;

    public void setId(long value) {
        id = value;
    }

    public long getId() {
        return id;
    }

    public TransitstorePk() {
    }

    public TransitstorePk(long id) {
        this.id = id;
    }

    public void setIdNull(boolean idNull) {
        this.idNull = idNull;
    }

    public boolean isIdNull() {
        return idNull;
    }

    public boolean equals( Object _other ) {
        if ( _other == null ) {
            return false;
        }
        if ( _other == this ) {
            return true;
        }
        if ( !(_other instanceof TransitstorePk) ) {
            return false;
        }
        final TransitstorePk _cast = (TransitstorePk) _other;
        if ( id != _cast.id ) {
            return false;
        }
        if ( idNull != _cast.idNull ) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int)( id ^ ( id >>> 32 ) );
        // Adds 1 when idNull is set: id 5 hashes to 29*5 = 145, or 146 with idNull true.
        _hashCode = 29 * _hashCode + ( idNull ? 1 : 0 );
        return _hashCode;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.server.brs.store.fp.dao.dto.TransitstorePk: " );
        // Prints only the id, so two unequal keys that differ only in idNull print the same text.
        ret.append( "id='" + id + "'" );
        return ret.toString();
    }

}
