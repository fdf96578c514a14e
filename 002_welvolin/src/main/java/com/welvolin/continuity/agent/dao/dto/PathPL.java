/*
 * Holds one record made of a long id, a String path, a long lastModified, two booleans and an int
 * type. Each value is paired with a modified flag that its setter raises and that only
 * setXxxModified lowers. equals and hashCode combine every value and flag, handling a null path
 * separately. createPk passes id alone to a new PathPLPk.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class PathPL implements Serializable
{
    private long id;
    private boolean idModified = false;
    /**
     * The only reference-typed field here; it can be null, which equals, hashCode and toString
     * each handle.
     */
    private String path;
    private boolean pathModified = false;
    private long lastModified;
    private boolean lastModifiedModified = false;
    private boolean selected;
    private boolean selectedModified = false;
    private int type;
    private boolean typeModified = false;
    private boolean deleted;
    private boolean deletedModified = false;

    public long getId() { return this.id; }
    public void setId(long __value) { this.id = __value; setIdModified(true); }
    public void setIdModified(boolean __value) { this.idModified = __value; }
    public boolean isIdModified() { return this.idModified; }
    public String getPath() { return this.path; }
    /**
     * Stores whatever reference is given, including null, and marks the field as modified either
     * way.
     */
    public void setPath(String __value) { this.path = __value; setPathModified(true); }
    public void setPathModified(boolean __value) { this.pathModified = __value; }
    public boolean isPathModified() { return this.pathModified; }
    public long getLastModified() { return this.lastModified; }
    public void setLastModified(long __value) { this.lastModified = __value; setLastModifiedModified(true); }
    public void setLastModifiedModified(boolean __value) { this.lastModifiedModified = __value; }
    public boolean isLastModifiedModified() { return this.lastModifiedModified; }
    /**
     * Boolean fields use the is prefix for both the value and its flag, so isSelected returns the
     * value and isSelectedModified returns its flag.
     */
    public boolean isSelected() { return this.selected; }
    public void setSelected(boolean __value) { this.selected = __value; setSelectedModified(true); }
    public void setSelectedModified(boolean __value) { this.selectedModified = __value; }
    public boolean isSelectedModified() { return this.selectedModified; }
    public int getType() { return this.type; }
    public void setType(int __value) { this.type = __value; setTypeModified(true); }
    public void setTypeModified(boolean __value) { this.typeModified = __value; }
    public boolean isTypeModified() { return this.typeModified; }
    public boolean isDeleted() { return this.deleted; }
    public void setDeleted(boolean __value) { this.deleted = __value; setDeletedModified(true); }
    public void setDeletedModified(boolean __value) { this.deletedModified = __value; }
    public boolean isDeletedModified() { return this.deletedModified; }

    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }
        if (_other == this) {
            return true;
        }
        if (!(_other instanceof PathPL)) {
            return false;
        }
        final PathPL _cast = (PathPL) _other;
        if (id != _cast.id) {
            return false;
        }
        if (idModified != _cast.idModified) {
            return false;
        }
        // A null path equals only another null path; otherwise String.equals compares the text.
        if (path == null ? _cast.path != path : !path.equals(_cast.path)) {
            return false;
        }
        if (pathModified != _cast.pathModified) {
            return false;
        }
        if (lastModified != _cast.lastModified) {
            return false;
        }
        if (lastModifiedModified != _cast.lastModifiedModified) {
            return false;
        }
        if (selected != _cast.selected) {
            return false;
        }
        if (selectedModified != _cast.selectedModified) {
            return false;
        }
        if (type != _cast.type) {
            return false;
        }
        if (typeModified != _cast.typeModified) {
            return false;
        }
        if (deleted != _cast.deleted) {
            return false;
        }
        if (deletedModified != _cast.deletedModified) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int)(id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
        // A null path skips this step entirely rather than folding in 0. The hash then goes
        // through one fewer multiplication by 29 than it does with any non-null path.
        if (path != null) {
            _hashCode = 29 * _hashCode + path.hashCode();
        }
        _hashCode = 29 * _hashCode + (pathModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int)(lastModified ^ (lastModified >>> 32));
        _hashCode = 29 * _hashCode + (lastModifiedModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (selected ? 1 : 0);
        _hashCode = 29 * _hashCode + (selectedModified ? 1 : 0);
        _hashCode = 29 * _hashCode + type;
        _hashCode = 29 * _hashCode + (typeModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (deleted ? 1 : 0);
        _hashCode = 29 * _hashCode + (deletedModified ? 1 : 0);
        return _hashCode;
    }

    /**
     * Copies only id into the new key; path and the other fields play no part in it.
     */
    public PathPLPk createPk() {
        return new PathPLPk(id);
    }

    /**
     * A null path prints as 'null' through string concatenation; the modified flags are omitted.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.PathPL: ");
        ret.append("id=" + "'" + id + "'");
        ret.append(", path=" + "'" + path + "'");
        ret.append(", lastModified=" + "'" + lastModified + "'");
        ret.append(", selected=" + "'" + selected + "'");
        ret.append(", type=" + "'" + type + "'");
        ret.append(", deleted=" + "'" + deleted + "'");
        return ret.toString();
    }
}
