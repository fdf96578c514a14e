/*
 * Holds one record of three long values and an int mode. Each value is paired with a flag that its
 * setter raises, so callers can tell which fields were assigned since the flags were last cleared.
 * The flags start false, and only the matching setXxxModified calls lower them again. equals and
 * hashCode use every value and every flag, so two objects with the same values but a different
 * assignment history are unequal. createPk copies id alone into a separate key object, and
 * toString prints the values but not the flags.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MapRestoreSelectionFilterPL implements Serializable
{
    /**
     * The only field carried over into the key built by createPk.
     */
    private long id;
    /**
     * Raised by setId even when the new value equals the old one; it is cleared only through
     * setIdModified.
     */
    private boolean idModified = false;
    private long idRestoreSet;
    private boolean idRestoreSetModified = false;
    private long idSelection;
    private boolean idSelectionModified = false;
    private long idFilter;
    private boolean idFilterModified = false;
    private int mode;
    private boolean modeModified = false;

    public long getId() { return this.id; }
    /**
     * Assigning always marks the field modified, so setting 0 over the default 0 still counts as
     * an assignment.
     */
    public void setId(long __value) { this.id = __value; setIdModified(true); }
    public void setIdModified(boolean __value) { this.idModified = __value; }
    public boolean isIdModified() { return this.idModified; }
    public long getIdRestoreSet() { return this.idRestoreSet; }
    public void setIdRestoreSet(long __value) { this.idRestoreSet = __value; setIdRestoreSetModified(true); }
    public void setIdRestoreSetModified(boolean __value) { this.idRestoreSetModified = __value; }
    public boolean isIdRestoreSetModified() { return this.idRestoreSetModified; }
    public long getIdSelection() { return this.idSelection; }
    public void setIdSelection(long __value) { this.idSelection = __value; setIdSelectionModified(true); }
    public void setIdSelectionModified(boolean __value) { this.idSelectionModified = __value; }
    public boolean isIdSelectionModified() { return this.idSelectionModified; }
    public long getIdFilter() { return this.idFilter; }
    public void setIdFilter(long __value) { this.idFilter = __value; setIdFilterModified(true); }
    public void setIdFilterModified(boolean __value) { this.idFilterModified = __value; }
    public boolean isIdFilterModified() { return this.idFilterModified; }
    public int getMode() { return this.mode; }
    public void setMode(int __value) { this.mode = __value; setModeModified(true); }
    public void setModeModified(boolean __value) { this.modeModified = __value; }
    public boolean isModeModified() { return this.modeModified; }

    /**
     * Checks null, then identity, then type, and then compares each value followed by its flag,
     * returning false at the first difference found.
     */
    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }
        if (_other == this) {
            return true;
        }
        if (!(_other instanceof MapRestoreSelectionFilterPL)) {
            return false;
        }
        final MapRestoreSelectionFilterPL _cast = (MapRestoreSelectionFilterPL) _other;
        if (id != _cast.id) {
            return false;
        }
        // Flags take part in equality, so an object filled through setters does not equal a copy
        // with the same values whose flags were cleared.
        if (idModified != _cast.idModified) {
            return false;
        }
        if (idRestoreSet != _cast.idRestoreSet) {
            return false;
        }
        if (idRestoreSetModified != _cast.idRestoreSetModified) {
            return false;
        }
        if (idSelection != _cast.idSelection) {
            return false;
        }
        if (idSelectionModified != _cast.idSelectionModified) {
            return false;
        }
        if (idFilter != _cast.idFilter) {
            return false;
        }
        if (idFilterModified != _cast.idFilterModified) {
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

    /**
     * Starts at 0 and folds in each field in declaration order as hash = 29 * hash + part, where a
     * long contributes its two 32-bit halves XORed and a boolean contributes 1 or 0. For example,
     * with id = 5 and idModified = true, the first two steps give 29 * 5 + 1 = 146, and each later
     * zero field multiplies that by 29 again, with int overflow wrapping.
     */
    public int hashCode() {
        int _hashCode = 0;
        // For id = -1, id >>> 32 is 0x00000000FFFFFFFF and the XOR is 0xFFFFFFFF00000000, so the
        // int cast keeps only the low half, which is 0.
        _hashCode = 29 * _hashCode + (int)(id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int)(idRestoreSet ^ (idRestoreSet >>> 32));
        _hashCode = 29 * _hashCode + (idRestoreSetModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int)(idSelection ^ (idSelection >>> 32));
        _hashCode = 29 * _hashCode + (idSelectionModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int)(idFilter ^ (idFilter >>> 32));
        _hashCode = 29 * _hashCode + (idFilterModified ? 1 : 0);
        _hashCode = 29 * _hashCode + mode;
        _hashCode = 29 * _hashCode + (modeModified ? 1 : 0);
        return _hashCode;
    }

    /**
     * Builds a new key from the current id only; the key's idNull stays false, and later changes
     * to this object do not reach the key.
     */
    public MapRestoreSelectionFilterPLPk createPk() {
        return new MapRestoreSelectionFilterPLPk(id);
    }

    /**
     * Lists the five values in declaration order, each quoted; the modified flags are left out
     * even though equals compares them.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.MapRestoreSelectionFilterPL: ");
        ret.append("id=" + "'" + id + "'");
        ret.append(", idRestoreSet=" + "'" + idRestoreSet + "'");
        ret.append(", idSelection=" + "'" + idSelection + "'");
        ret.append(", idFilter=" + "'" + idFilter + "'");
        ret.append(", mode=" + "'" + mode + "'");
        return ret.toString();
    }
}
