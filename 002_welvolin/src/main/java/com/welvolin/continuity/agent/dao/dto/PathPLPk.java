/*
 * Wraps one long id, plus an idNull flag, as the key that PathPL.createPk returns. Both fields
 * count in equals and hashCode, while toString shows id alone.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class PathPLPk implements Serializable
{
    private long id;
    private boolean idNull;

    public void setId(long __value) { this.id = __value; }
    public long getId() { return this.id; }

    public PathPLPk() {}
    public PathPLPk(long id)
    {
        this.id = id;
    }

    /**
     * Neither constructor sets this flag, so it stays false until this setter is called.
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
        if (!(_other instanceof PathPLPk)) {
            return false;
        }
        final PathPLPk _cast = (PathPLPk) _other;
        if (id != _cast.id) {
            return false;
        }
        if (idNull != _cast.idNull) {
            return false;
        }
        return true;
    }

    /**
     * With id = 1 and idNull = false, the two steps give 1 and then 29.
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
                   ".dao.dto.PathPLPk: ");
        ret.append("id=" + "'" + id + "'");
        return ret.toString();
    }
}
