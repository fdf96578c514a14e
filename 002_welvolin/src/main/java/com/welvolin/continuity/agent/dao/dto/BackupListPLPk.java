/*
 * Wraps a single long id as a key, together with a separate idNull flag that equality and hashing
 * include but toString leaves out.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class BackupListPLPk implements Serializable {

    private long id;
    /**
     * Defaults to false and changes only through setIdNull, because neither constructor touches
     * it.
     */
    private boolean idNull;


    public BackupListPLPk() {
    }


    public BackupListPLPk(long id) {
        this.id = id;
    }


    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    
    public void setIdNull(boolean idNull) {
        this.idNull = idNull;
    }

    public boolean isIdNull() {
        return idNull;
    }


    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }

        if (_other == this) {
            return true;
        }

        if (!(_other instanceof BackupListPLPk)) {
            return false;
        }

        final BackupListPLPk _cast = (BackupListPLPk) _other;
        if (id != _cast.id) {
            return false;
        }

        // Two keys with the same id but different idNull flags compare unequal.
        if (idNull != _cast.idNull) {
            return false;
        }


        return true;
    }


    public int hashCode() {
        int _hashCode = 0;
        _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));
        // idNull adds 1 or 0 after the folded id, which keeps hashing consistent with equals.
        _hashCode = 29 * _hashCode + (idNull ? 1 : 0);

        return _hashCode;
    }


    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent.dao.dto.BackupListPLPk: ");
        ret.append("id='" + id + "'");
        return ret.toString();
    }


}
