/*
 * Holds one record of two long references, an id, and an int mode, each paired with a flag that
 * its setter raises. The flags start false and are lowered only by the setXxxModified methods.
 * equals and hashCode cover all values and flags in declaration order, and createPk hands only id
 * to a new MapSelectionFilterPLPk.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MapSelectionFilterPL implements Serializable
{
    private long id;
    /**
     * Raised by setId and cleared only through setIdModified; equals and hashCode both read it.
     */
    private boolean idModified = false;
    private long idSelection;
    private boolean idSelectionModified = false;
    private long idFilter;
    private boolean idFilterModified = false;
    private int mode;
    private boolean modeModified = false;

    public long getId() { return this.id; }
    /**
     * The flag is set unconditionally, so re-assigning the current value still marks the field as
     * modified.
     */
    public void setId(long __value) { this.id = __value; setIdModified(true); }
    public void setIdModified(boolean __value) { this.idModified = __value; }
    public boolean isIdModified() { return this.idModified; }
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
     * Returns false at the first value or flag that differs; a subclass instance passes the
     * instanceof test.
     */
    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }
        if (_other == this) {
            return true;
        }
        if (!(_other instanceof MapSelectionFilterPL)) {
            return false;
        }
        final MapSelectionFilterPL _cast = (MapSelectionFilterPL) _other;
        if (id != _cast.id) {
            return false;
        }
        if (idModified != _cast.idModified) {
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
     * Each step computes 29 * hash + part, with long fields reduced by XORing their high and low
     * 32 bits. For example, idSelection = 0x100000001 reduces to 1 ^ 1 = 0, the same as
     * idSelection = 0.
     */
    public int hashCode() {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int)(id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + (idModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int)(idSelection ^ (idSelection >>> 32));
        _hashCode = 29 * _hashCode + (idSelectionModified ? 1 : 0);
        _hashCode = 29 * _hashCode + (int)(idFilter ^ (idFilter >>> 32));
        _hashCode = 29 * _hashCode + (idFilterModified ? 1 : 0);
        // The int mode is added as is, so a negative mode lowers the running hash directly.
        _hashCode = 29 * _hashCode + mode;
        _hashCode = 29 * _hashCode + (modeModified ? 1 : 0);
        return _hashCode;
    }

    /**
     * The key gets only the current id and keeps its own copy of it, so later setId calls on this
     * object leave the key unchanged.
     */
    public MapSelectionFilterPLPk createPk() {
        return new MapSelectionFilterPLPk(id);
    }

    /**
     * Prints id, idSelection, idFilter and mode in that order; the flags do not appear.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.MapSelectionFilterPL: ");
        ret.append("id=" + "'" + id + "'");
        ret.append(", idSelection=" + "'" + idSelection + "'");
        ret.append(", idFilter=" + "'" + idFilter + "'");
        ret.append(", mode=" + "'" + mode + "'");
        return ret.toString();
    }
}
