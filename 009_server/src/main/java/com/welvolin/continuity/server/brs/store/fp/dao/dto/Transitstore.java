/*
 * Holds a long id and a String uri, compares and hashes by both, and can produce a TransitstorePk
 * from the id alone.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

public class Transitstore implements Serializable{

    private long id;

    public long getId() {
        return id;
    }
        
    public void setId(long id) {
        this.id = id;
    }

    private String uri;

    public String getUri() {
        return uri;
    }
        
    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean equals( Object _other ) {
        if ( _other == null ) {
            return false;
        }
        if ( _other == this ) {
            return true;
        }
        if ( !(_other instanceof Transitstore) ) {
            return false;
        }
        final Transitstore _cast = (Transitstore) _other;
        if ( id != _cast.id ) {
            return false;
        }
        // Two null uris count as equal; a null uri never equals a non-null one, and a non-null uri
        // compares by content.
        if( uri == null ? _cast.uri != uri : !uri.equals(_cast.uri) ) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int _hashCode = 0;
        // Folds the 64-bit id into an int: id 2^32 gives (2^32 ^ 1) cast to int, which is 1, and a
        // null uri adds nothing further.
        _hashCode = 29 * _hashCode + (int)( id ^ ( id >>> 32 ) );
        if( uri != null ) {
            _hashCode = 29 * _hashCode + uri.hashCode();
        }
        return _hashCode;
    }

    /**
     * The new key keeps only the id, and its idNull stays false.
     */
    public TransitstorePk createPk() {
        return new TransitstorePk(id);
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.server.brs.store.fp.dao.dto.Transitstore: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", uri='" + uri + "'" );
        return ret.toString();
    }

}
