/*
 * Wraps a single long id as the key that MapRestoreSelectionFilterPL.createPk produces, alongside
 * an idNull flag that only its own setter changes. Both fields count in equals and hashCode, so
 * keys with the same id but different idNull values are unequal, while toString shows only id.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class MapRestoreSelectionFilterPLPk implements Serializable
{
    private long id;
    private boolean idNull;

    public void setId(long __value) { this.id = __value; }
    public long getId() { return this.id; }

    public MapRestoreSelectionFilterPLPk() {}
    public MapRestoreSelectionFilterPLPk(long id)
    {
        this.id = id;
    }

    /**
     * Neither constructor touches this flag, so it starts false and changes only through this
     * setter.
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
        if (!(_other instanceof MapRestoreSelectionFilterPLPk)) {
            return false;
        }
        final MapRestoreSelectionFilterPLPk _cast = (MapRestoreSelectionFilterPLPk) _other;
        if (id != _cast.id) {
            return false;
        }
        if (idNull != _cast.idNull) {
            return false;
        }
        return true;
    }

    /**
     * With id = 7 and idNull = true, the two steps give 7 and then 29 * 7 + 1 = 204.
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
                   ".dao.dto.MapRestoreSelectionFilterPLPk: ");
        ret.append("id=" + "'" + id + "'");
        return ret.toString();
    }
}
