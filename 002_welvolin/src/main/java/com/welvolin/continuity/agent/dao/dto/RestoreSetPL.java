/*
 * Holds one restore set record: id, timestamp, a state string, a destination kept as raw bytes, an
 * optional search text, and a local-media switch with its path. As in the selection records, each
 * setter raises a field-specific Modified flag that callers can read or reset. equals and hashCode
 * combine id, timestamp, state, destination bytes and search text with some of those flags.
 * createPk produces a RestoreSetPLPk from the id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;
import java.util.Arrays;

public class RestoreSetPL
   implements Serializable
{
    private long id;
    private boolean idModified = false;

    private long timestamp;
    private boolean timestampModified = false;

    private java.lang.String state;
    private boolean stateModified = false;

    /**
     * The setter stores the caller's array reference, and the getter returns it directly. Later
     * writes to that array change this record without raising destinationModified.
     */
    private byte [] destination;
    private boolean destinationModified = false;

    private java.lang.String searchText;
    /**
     * Tracks searchText and is raised by setSearchText; it has no explicit initializer, so it
     * starts false.
     */
    private boolean searchStringModified;
    
    /**
     * Starts false; setLocalMediaRestore raises its flag even when it stores false again.
     */
    private boolean localMediaRestore = false;
    private boolean localMediaRestoreModified;

    private java.lang.String localMediaPath;
    private boolean localMediaPathModified;

  
    public long  getId()
    {
        return id;
    }
    public void  setId(long  id)
    {
        this.id = id;
        setIdModified(true);
    }
    public void setIdModified(boolean idModified)
    {
       this.idModified = idModified;
    }
    public boolean isIdModified()
    {
       return idModified;
    }
    public long  getTimestamp()
    {
        return timestamp;
    }
    public void  setTimestamp(long  timestamp)
    {
        this.timestamp = timestamp;
        // As with the other setters, the flag is raised whether or not the timestamp actually
        // changed.
        setTimestampModified(true);
    }
    public void setTimestampModified(boolean timestampModified)
    {
       this.timestampModified = timestampModified;
    }
    public boolean isTimestampModified()
    {
       return timestampModified;
    }
    public String  getState()
    {
        return state;
    }
    public void  setState(String  state)
    {
        this.state = state;
        setStateModified(true);
    }
    public void setStateModified(boolean stateModified)
    {
       this.stateModified = stateModified;
    }
    public boolean isStateModified()
    {
       return stateModified;
    }
    public byte[]  getDestination()
    {
        return destination;
    }
    public void  setDestination(byte[]  destination)
    {
        this.destination = destination;
        setDestinationModified(true);
    }
    public void setDestinationModified(boolean destinationModified)
    {
       this.destinationModified = destinationModified;
    }
    public boolean isDestinationModified()
    {
       return destinationModified;
    }

    public boolean equals(Object _other)
    {
        if (_other == null) {
            return false;
        }
      
        if (_other == this) {
            return true;
        }
      
        if (!(_other instanceof RestoreSetPL)) {
            return false;
        }
        final RestoreSetPL _cast = (RestoreSetPL) _other;
        if (id != _cast.id) {
            return false;
        }
      
        if (idModified != _cast.idModified) {
            return false;
        }
      
        if (timestamp != _cast.timestamp) {
            return false;
        }
      
        if (timestampModified != _cast.timestampModified) {
            return false;
        }
      
        // A null state matches only a null state; otherwise String.equals decides.
        if (state == null ? _cast.state != state : !state.equals( _cast.state ) ) {
            return false;
        }
      
        if (stateModified != _cast.stateModified) {
            return false;
        }
      
        // Arrays.equals compares contents byte by byte, so two distinct arrays with the same bytes
        // match, and two null arrays also match.
        if (!Arrays.equals( destination, _cast.destination ) ) {
            return false;
        }
      
        if (destinationModified != _cast.destinationModified) {
            return false;
        }
        
        // A null searchText matches only a null; otherwise String.equals decides, returning false
        // when the other text is null.
        if ((searchText == null && _cast.searchText != null) || (searchText != null && !searchText.equals(_cast.searchText)))
        	return false;
      
        return true;
    }
  
    public int hashCode()
    {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int) ( id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + ( idModified ? 1 : 0 );
        // The timestamp is folded the same way as the id: a value below 2^31 has a zero high half,
        // so it passes through unchanged.
        _hashCode = 29 * _hashCode + (int) ( timestamp ^ (timestamp >>> 32));
        _hashCode = 29 * _hashCode + ( timestampModified ? 1 : 0 );
        if (state != null) {
            _hashCode = 29 * _hashCode + state.hashCode();
        }
        _hashCode = 29 * _hashCode + ( stateModified ? 1 : 0 );
        // Arrays.hashCode hashes the bytes themselves, which agrees with the content comparison in
        // equals; a null array skips the step.
        if (destination != null) {
            _hashCode = 29 * _hashCode + Arrays.hashCode(destination);
        }
        _hashCode = 29 * _hashCode + ( destinationModified ? 1 : 0 );
        if (searchText != null) {
            _hashCode = 29 * _hashCode + searchText.hashCode();
        }
        return _hashCode;
    }
  
    /**
     * The key carries only the id; its idNull flag stays false.
     */
    public RestoreSetPLPk createPk()
    {
        return new RestoreSetPLPk(id);
    }
  
    public String  toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.agent.dao.dto.RestoreSetPL: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", timestamp='" + timestamp + "'" );
        ret.append( ", state='" + state + "'" );
        // String concatenation turns the byte array into its default object text, showing its type
        // and identity hash rather than its bytes.
        ret.append( ", destination='" + destination + "'" );
        return ret.toString();
    }
    /**
     * @param searchStringModified The searchStringModified to set.
     */
    public void setSearchStringModified(boolean searchStringModified) {
        this.searchStringModified = searchStringModified;
    }
    public boolean isSearchStringModified() {
        return searchStringModified;
    }
    public String getSearchText() {
        return searchText;
    }
    public void setSearchText(String string) {
    	// The flag is raised for any argument, including null or the current text.
    	setSearchStringModified(true);
        searchText = string;
    }
    public boolean isLocalMediaRestore() {
      return localMediaRestore;
   }
   public void setLocalMediaRestore(boolean localMediaRestore) {
      this.localMediaRestore = localMediaRestore;
      setLocalMediaRestoreModified(true);
   }
   public boolean isLocalMediaRestoreModified() {
      return localMediaRestoreModified;
   }
   public void setLocalMediaRestoreModified(boolean localMediaRestoreModified) {
      this.localMediaRestoreModified = localMediaRestoreModified;
   }
   public String getLocalMediaPath() {
      return localMediaPath;
   }
   /**
    * Stores the path and raises localMediaPathModified, whether or not localMediaRestore is set.
    */
   public void setLocalMediaPath(String localMediaPath) {
      this.localMediaPath = localMediaPath;
      setLocalMediaPathModified(true);
   }
   public boolean isLocalMediaPathModified() {
      return localMediaPathModified;
   }
   public void setLocalMediaPathModified(boolean localMediaPathModified) {
      this.localMediaPathModified = localMediaPathModified;
   }
}
