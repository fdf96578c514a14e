/*
 * Holds a selection record with an id, a path and an int mode, and no restore set id. Each setter
 * stores its value and raises that field's Modified flag. equals and hashCode include those flags,
 * and createPk wraps the id in a SelectionPLPk.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class SelectionPL
   implements Serializable
{
    private long id;
    /**
     * Starts false and is raised only by setId or an explicit setIdModified call.
     */
    private boolean idModified = false;

    private java.lang.String path;
    private boolean pathModified = false;

    private int mode;
    private boolean modeModified = false;

  
    public long  getId()
    {
        return id;
    }
    public void  setId(long  id)
    {
        this.id = id;
        // The flag is raised after every call, even when the same id is stored again.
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
    public String  getPath()
    {
        return path;
    }
    public void  setPath(String  path)
    {
        this.path = path;
        setPathModified(true);
    }
    public void setPathModified(boolean pathModified)
    {
       this.pathModified = pathModified;
    }
    public boolean isPathModified()
    {
       return pathModified;
    }
    public int  getMode()
    {
        return mode;
    }
    public void  setMode(int  mode)
    {
        this.mode = mode;
        setModeModified(true);
    }
    public void setModeModified(boolean modeModified)
    {
       this.modeModified = modeModified;
    }
    public boolean isModeModified()
    {
       return modeModified;
    }

    /**
     * Values and Modified flags must all agree. A fresh object and one given setMode(0) hold the
     * same mode but are unequal, because their modeModified flags differ.
     */
    public boolean equals(Object _other)
    {
        if (_other == null) {
            return false;
        }
      
        if (_other == this) {
            return true;
        }
      
        if (!(_other instanceof SelectionPL)) {
            return false;
        }
        final SelectionPL _cast = (SelectionPL) _other;
        if (id != _cast.id) {
            return false;
        }
      
        if (idModified != _cast.idModified) {
            return false;
        }
      
        // A null path matches only a null path; otherwise String.equals decides.
        if (path == null ? _cast.path != path : !path.equals( _cast.path ) ) {
            return false;
        }
      
        if (pathModified != _cast.pathModified) {
            return false;
        }
      
        if (mode != _cast.mode) {
            return false;
        }
      
        if (modeModified != _cast.modeModified) {
            return false;
        }
      
      
        return true;
    }
  
    public int hashCode()
    {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int) ( id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + ( idModified ? 1 : 0 );
        // A null path skips this step, which stays consistent with equals treating two null paths
        // as equal.
        if (path != null) {
            _hashCode = 29 * _hashCode + path.hashCode();
        }
        _hashCode = 29 * _hashCode + ( pathModified ? 1 : 0 );
        // The mode is added without transformation, so a negative mode lowers the running hash
        // directly.
        _hashCode = 29 * _hashCode + mode;
        _hashCode = 29 * _hashCode + ( modeModified ? 1 : 0 );
        return _hashCode;
    }
  
    /**
     * Only the id goes into the key; its idNull flag stays false.
     */
    public SelectionPLPk createPk()
    {
        return new SelectionPLPk(id);
    }
  
    public String  toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.agent.dao.dto.SelectionPL: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", path='" + path + "'" );
        ret.append( ", mode='" + mode + "'" );
        return ret.toString();
    }
}
