/*
 * Holds one record that ties a path to a restore set by that set's id, with mode, file type and
 * version kept as plain ints. Each value setter stores its value and then raises a matching
 * Modified flag, so a caller can tell which fields were assigned since the flags were last
 * cleared. The flag setters are public, so that caller can also reset them. equals and hashCode
 * compare stored values together with their flags, and createPk wraps the id in a
 * RestoreSelectionPLPk key.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class RestoreSelectionPL
   implements Serializable
{
    /**
     * Record id, 0 until set; createPk copies this value into the key object.
     */
    private long id;
    /**
     * Starts false and becomes true only through setId or an explicit setIdModified call.
     */
    private boolean idModified = false;

    /**
     * Id of the restore set this selection belongs to; it takes part in equals and hashCode like
     * the record's own id.
     */
    private long idRestoreSet;
    private boolean idRestoreSetModified = false;

    private java.lang.String path;
    private boolean pathModified = false;

    private int mode;
    private boolean modeModified = false;

    private int fileType;
    private boolean fileTypeModified = false;
    
    private int version;
    private boolean versionModified = false;
  
    public long  getId()
    {
        return id;
    }
    public void  setId(long  id)
    {
        this.id = id;
        // The flag is raised even when the new value equals the old one, so calling setId(0) on a
        // fresh object still marks id as modified.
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
    public long  getIdRestoreSet()
    {
        return idRestoreSet;
    }
    public void  setIdRestoreSet(long  idRestoreSet)
    {
        this.idRestoreSet = idRestoreSet;
        setIdRestoreSetModified(true);
    }
    public void setIdRestoreSetModified(boolean idRestoreSetModified)
    {
       this.idRestoreSetModified = idRestoreSetModified;
    }
    public boolean isIdRestoreSetModified()
    {
       return idRestoreSetModified;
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
    public int  getFileType()
    {
        return fileType;
    }
    public void  setFileType(int  fileType)
    {
        this.fileType = fileType;
        setFileTypeModified(true);
    }
    public void setFileTypeModified(boolean fileTypeModified)
    {
       this.fileTypeModified = fileTypeModified;
    }
    public boolean isFileTypeModified()
    {
       return fileTypeModified;
    }
    public int  getVersion()
    {
        return version;
    }
    public void  setVersion(int  version)
    {
        this.version = version;
        setVersionModified(true);
    }

    /**
     * Two instances match only when their values and their Modified flags agree. For example, a
     * fresh object and one given setId(0) hold the same id of 0 but differ, because only the
     * second has idModified true.
     */
    public boolean equals(Object _other)
    {
        if (_other == null) {
            return false;
        }
      
        if (_other == this) {
            return true;
        }
      
        if (!(_other instanceof RestoreSelectionPL)) {
            return false;
        }
        final RestoreSelectionPL _cast = (RestoreSelectionPL) _other;
        if (id != _cast.id) {
            return false;
        }
      
        if (idModified != _cast.idModified) {
            return false;
        }
      
        if (idRestoreSet != _cast.idRestoreSet) {
            return false;
        }
      
        if (idRestoreSetModified != _cast.idRestoreSetModified) {
            return false;
        }
      
        // If this path is null, the other path must also be null; otherwise String.equals decides,
        // and it returns false when the other path is null.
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
      
        if (fileType != _cast.fileType) {
            return false;
        }
      
        if (fileTypeModified != _cast.fileTypeModified) {
            return false;
        }
      
      
        return true;
    }
  
    public int hashCode()
    {
        int _hashCode = 0;
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half. For id
        // 4294967297 (2^32 + 1), id >>> 32 is 1, id ^ 1 is 2^32, and the int cast keeps 0.
        _hashCode = 29 * _hashCode + (int) ( id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + ( idModified ? 1 : 0 );
        _hashCode = 29 * _hashCode + (int) ( idRestoreSet ^ (idRestoreSet >>> 32));
        _hashCode = 29 * _hashCode + ( idRestoreSetModified ? 1 : 0 );
        // A null path skips this step instead of adding a term, which stays consistent with equals
        // treating two null paths as equal.
        if (path != null) {
            _hashCode = 29 * _hashCode + path.hashCode();
        }
        _hashCode = 29 * _hashCode + ( pathModified ? 1 : 0 );
        // The mode int is added as it is: with every earlier term 0 and mode 5, this step gives 29
        // * 0 + 5 = 5.
        _hashCode = 29 * _hashCode + mode;
        _hashCode = 29 * _hashCode + ( modeModified ? 1 : 0 );
        _hashCode = 29 * _hashCode + fileType;
        _hashCode = 29 * _hashCode + ( fileTypeModified ? 1 : 0 );
        return _hashCode;
    }
  
    /**
     * The new key holds only the id, and its idNull flag stays false.
     */
    public RestoreSelectionPLPk createPk()
    {
        return new RestoreSelectionPLPk(id);
    }
  
    /**
     * Lists the stored values only; the Modified flags do not appear in the text.
     */
    public String  toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append( "com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL: " );
        ret.append( "id='" + id + "'" );
        ret.append( ", idRestoreSet='" + idRestoreSet + "'" );
        ret.append( ", path='" + path + "'" );
        ret.append( ", mode='" + mode + "'" );
        ret.append( ", fileType='" + fileType + "'" );
        return ret.toString();
    }
    /**
     * Set to true by setVersion, in the same way the other fields' setters raise their flags.
     */
    public void setVersionModified(boolean versionModified)
    {
       this.versionModified = versionModified;
    }
    public boolean isVersionModified()
    {
       return versionModified;
    }
}
