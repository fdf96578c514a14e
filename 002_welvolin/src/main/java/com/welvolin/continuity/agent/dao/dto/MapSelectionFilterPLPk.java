/*
 * Wraps one long id, plus an idNull flag, as the key returned by MapSelectionFilterPL.createPk.
 * Equality and hashing use both fields, but toString shows only id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MapSelectionFilterPLPk implements Serializable
{
    private long id;
    private boolean idNull;

    public void setId(long __value) { this.id = __value; }
    public long getId() { return this.id; }

    public MapSelectionFilterPLPk() {}
    public MapSelectionFilterPLPk(long id)
    {
        this.id = id;
    }

    /**
     * No constructor sets this flag, so a key built from an id reports false here until a caller
     * changes it.
     */
    public void setIdNull(boolean __value) { this.idNull = __value; }
    public boolean isIdNull() { return this.idNull; }

    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }
        if (_other == this) {
            return true;
        }
        if (!(_other instanceof MapSelectionFilterPLPk)) {
            return false;
        }
        final MapSelectionFilterPLPk _cast = (MapSelectionFilterPLPk) _other;
        if (id != _cast.id) {
            return false;
        }
        if (idNull != _cast.idNull) {
            return false;
        }
        return true;
    }

    /**
     * With id = 7 and idNull = false, the two steps give 29 * 0 + 7 = 7 and then 29 * 7 + 0 = 203.
     */
    public int hashCode() {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int)(id ^ (id >>> 32));
        _hashCode = 29 * _hashCode + (idNull ? 1 : 0);
        return _hashCode;
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent" +
                   ".dao.dto.MapSelectionFilterPLPk: ");
        ret.append("id=" + "'" + id + "'");
        return ret.toString();
    }
}
