/*
 * Holds one restore-list entry: the entry id and its restore-set id, a directory and filename, a
 * version and a processing version, a state string, an isFile string and a size. Each setter
 * stores its value and raises the matching modified flag. No field has a null flag, and the String
 * fields may hold null. equals, hashCode and toString cover every field except clientDirectory,
 * and createPk keys the entry by id alone.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class RestoreListPL implements Serializable {
  private long id;
  private boolean idModified = false;
  private long idRestoreSet;
  private boolean idRestoreSetModified = false;
  private String directory;
  private String clientDirectory;
  private boolean directoryModified = false;
  private String filename;
  private boolean filenameModified = false;
  private int version;
  private boolean versionModified = false;
  private int versionProcessing;
  private boolean versionProcessingModified = false;
  private String state;
  private boolean stateModified = false;
  private String isFile;
  private boolean isFileModified = false;
  private long size;
  private boolean sizeModified = false;

  public long getId() {
    return this.id;
  }

  public void setId(long id) {
    this.id = id;
    setIdModified(true);
  }

  public void setIdModified(boolean idModified) {
    this.idModified = idModified;
  }

  public boolean isIdModified() {
    return idModified;
  }

  public long getIdRestoreSet() {
    return this.idRestoreSet;
  }

  public void setIdRestoreSet(long idRestoreSet) {
    this.idRestoreSet = idRestoreSet;
    setIdRestoreSetModified(true);
  }

  public void setIdRestoreSetModified(boolean idRestoreSetModified) {
    this.idRestoreSetModified = idRestoreSetModified;
  }

  public boolean isIdRestoreSetModified() {
    return idRestoreSetModified;
  }

  public String getDirectory() {
    return this.directory;
  }
/*
 * directory : the server directory
 * clientDirectory : the client directory
 */
  public String getServerDirectory()
  {
      // Reads the same directory field as getDirectory, so the two getters return the same value.
      return directory;
  }
  
  /**
   * Raises directoryModified even when the directory passed in is null.
   */
  public void setDirectory(String directory) {
    this.directory = directory;
    setDirectoryModified(true);
  }

  public void setDirectoryModified(boolean directoryModified) {
    this.directoryModified = directoryModified;
  }

  public boolean isDirectoryModified() {
    return directoryModified;
  }

  public String getFilename() {
    return this.filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
    setFilenameModified(true);
  }

  public void setFilenameModified(boolean filenameModified) {
    this.filenameModified = filenameModified;
  }

  public boolean isFilenameModified() {
    return filenameModified;
  }

  public int getVersion() {
    return this.version;
  }

  public void setVersion(int version) {
    this.version = version;
    setVersionModified(true);
  }

  public void setVersionModified(boolean versionModified) {
    this.versionModified = versionModified;
  }

  public boolean isVersionModified() {
    return versionModified;
  }

  public int getVersionProcessing() {
    return this.versionProcessing;
  }

  public void setVersionProcessing(int versionProcessing) {
    this.versionProcessing = versionProcessing;
    setVersionProcessingModified(true);
  }

  public void setVersionProcessingModified(boolean versionProcessingModified) {
    this.versionProcessingModified = versionProcessingModified;
  }

  public boolean isVersionProcessingModified() {
    return versionProcessingModified;
  }

  public String getState() {
    return this.state;
  }

  public void setState(String state) {
    this.state = state;
    setStateModified(true);
  }

  public void setStateModified(boolean stateModified) {
    this.stateModified = stateModified;
  }

  public boolean isStateModified() {
    return stateModified;
  }

  public String getIsFile() {
    return this.isFile;
  }

  /**
   * isFile is kept as a String and is stored, compared and printed exactly as given.
   */
  public void setIsFile(String isFile) {
    this.isFile = isFile;
    setIsFileModified(true);
  }

  public void setIsFileModified(boolean isFileModified) {
    this.isFileModified = isFileModified;
  }

  public boolean isIsFileModified() {
    return isFileModified;
  }

  public long getSize() {
    return this.size;
  }

  public void setSize(long size) {
    this.size = size;
    setSizeModified(true);
  }

  public void setSizeModified(boolean sizeModified) {
    this.sizeModified = sizeModified;
  }

  public boolean isSizeModified() {
    return sizeModified;
  }

  /**
   * Every value and its modified flag must match; the String fields are compared null-aware.
   */
  public boolean equals(Object _other) {
    if (_other == null) {
      return false;
    }

    if (_other == this) {
      return true;
    }

    if (!(_other instanceof RestoreListPL)) {
      return false;
    }

    final RestoreListPL _cast = (RestoreListPL) _other;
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

    // When directory is null, the reference check passes only if the other side is null too;
    // otherwise String.equals decides, so null matches only null.
    if (directory == null ? _cast.directory != directory : !directory.equals(_cast.directory)) {
      return false;
    }

    if (directoryModified != _cast.directoryModified) {
      return false;
    }

    if (filename == null ? _cast.filename != filename : !filename.equals(_cast.filename)) {
      return false;
    }

    if (filenameModified != _cast.filenameModified) {
      return false;
    }

    if (version != _cast.version) {
      return false;
    }

    if (versionModified != _cast.versionModified) {
      return false;
    }

    if (versionProcessing != _cast.versionProcessing) {
      return false;
    }

    if (versionProcessingModified != _cast.versionProcessingModified) {
      return false;
    }

    if (state == null ? _cast.state != state : !state.equals(_cast.state)) {
      return false;
    }

    if (stateModified != _cast.stateModified) {
      return false;
    }

    if (isFile == null ? _cast.isFile != isFile : !isFile.equals(_cast.isFile)) {
      return false;
    }

    if (isFileModified != _cast.isFileModified) {
      return false;
    }

    if (size != _cast.size) {
      return false;
    }

    if (sizeModified != _cast.sizeModified) {
      return false;
    }

    return true;
  }

  /**
   * Follows the same multiply-by-29 pattern as the other row types, and each long is folded to an
   * int by XOR of its high and low halves.
   */
  public int hashCode() {
    int _hashCode = 0;
    _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
    _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
    _hashCode = 29 * _hashCode + (int) (idRestoreSet ^ (idRestoreSet >>> 32));
    _hashCode = 29 * _hashCode + (idRestoreSetModified ? 1 : 0);

    // A null string is skipped entirely, without the multiply step. Because equals lets null match
    // only null, equal objects skip the same steps and still hash alike.
    if (directory != null) {
      _hashCode = 29 * _hashCode + directory.hashCode();
    }

    _hashCode = 29 * _hashCode + (directoryModified ? 1 : 0);

    if (filename != null) {
      _hashCode = 29 * _hashCode + filename.hashCode();
    }

    _hashCode = 29 * _hashCode + (filenameModified ? 1 : 0);
    _hashCode = 29 * _hashCode + version;
    _hashCode = 29 * _hashCode + (versionModified ? 1 : 0);
    _hashCode = 29 * _hashCode + versionProcessing;
    _hashCode = 29 * _hashCode + (versionProcessingModified ? 1 : 0);

    if (state != null) {
      _hashCode = 29 * _hashCode + state.hashCode();
    }

    _hashCode = 29 * _hashCode + (stateModified ? 1 : 0);

    if (isFile != null) {
      _hashCode = 29 * _hashCode + isFile.hashCode();
    }

    _hashCode = 29 * _hashCode + (isFileModified ? 1 : 0);
    _hashCode = 29 * _hashCode + (int) (size ^ (size >>> 32));
    _hashCode = 29 * _hashCode + (sizeModified ? 1 : 0);

    return _hashCode;
  }

  /**
   * Keys by id alone; idRestoreSet is not part of this key, unlike the checkpoint key.
   */
  public RestoreListPLPk createPk() {
    return new RestoreListPLPk(id);
  }

  /**
   * Prints the values, with null strings shown as the text null, and leaves out the flags.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("com.welvolin.continuity.agent.dao.dto.RestoreListPL: ");
    ret.append("id='" + id + "'");
    ret.append(", idRestoreSet='" + idRestoreSet + "'");
    ret.append(", directory='" + directory + "'");
    ret.append(", filename='" + filename + "'");
    ret.append(", version='" + version + "'");
    ret.append(", versionProcessing='" + versionProcessing + "'");
    ret.append(", state='" + state + "'");
    ret.append(", isFile='" + isFile + "'");
    ret.append(", size='" + size + "'");
    return ret.toString();
  }
}
