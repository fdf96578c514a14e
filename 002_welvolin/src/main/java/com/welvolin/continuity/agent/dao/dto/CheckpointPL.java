/*
 * Holds the id, timestamp and state columns of one row, each paired with a Modified flag that
 * starts false and is raised by its setter. Equality and hashing cover both values and flags, and
 * createPk builds a key from id alone.
 */
package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

public class CheckpointPL
        implements Serializable {


    /**
     * id column.
     */
    private long id;
    private boolean idModified = false;

    /**
     * timestamp column.
     */
    private long timestamp;
    private boolean timestampModified = false;

    /**
     * state column.
     */
    private int state;
    private boolean stateModified = false;


    public long getId() {
        return id;
    }


    public void setId(long id) {
        this.id = id;
        // The flag is raised even if the value is unchanged, so it records that the setter ran,
        // not that the value changed.
        setIdModified(true);
    }

    /**
     * Passing false clears the flag and leaves id as it is.
     */
    public void setIdModified(boolean idModified) {
        this.idModified = idModified;
    }

    public boolean isIdModified() {
        return idModified;
    }


    public long getTimestamp() {
        return timestamp;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        setTimestampModified(true);
    }

    public void setTimestampModified(boolean timestampModified) {
        this.timestampModified = timestampModified;
    }

    public boolean isTimestampModified() {
        return timestampModified;
    }


    public int getState() {
        return state;
    }


    public void setState(int state) {
        this.state = state;
        setStateModified(true);
    }

    public void setStateModified(boolean stateModified) {
        this.stateModified = stateModified;
    }

    public boolean isStateModified() {
        return stateModified;
    }


    /**
     * Checks the specified parameter for equality with the current instance.
     */
    public boolean equals(Object _other) {
        if (_other == null) {
            return false;
        }

        if (_other == this) {
            return true;
        }

        if (!(_other instanceof CheckpointPL)) {
            return false;
        }

        final CheckpointPL _cast = (CheckpointPL) _other;


        if (id != _cast.id) {
            return false;
        }

        // Flags count toward equality, so two objects with equal columns differ if only one of
        // them had the setter called.
        if (idModified != _cast.idModified) {
            return false;
        }


        if (timestamp != _cast.timestamp) {
            return false;
        }

        if (timestampModified != _cast.timestampModified) {
            return false;
        }


        if (state != _cast.state) {
            return false;
        }

        if (stateModified != _cast.stateModified) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int _hashCode = 0;


        // The long id is folded into an int by XOR of its halves, so 0x100000002 becomes 1 ^ 2 =
        // 3. Each later field is then added as 29 * running + value.
        _hashCode = 29 * _hashCode + (int) (id ^ (id >>> 32));

        _hashCode = 29 * _hashCode + (idModified ? 1 : 0);


        _hashCode = 29 * _hashCode + (int) (timestamp ^ (timestamp >>> 32));

        _hashCode = 29 * _hashCode + (timestampModified ? 1 : 0);


        _hashCode = 29 * _hashCode + state;

        _hashCode = 29 * _hashCode + (stateModified ? 1 : 0);


        return _hashCode;
    }

    /**
     * Generates a primary key using the columns in this business object.
     */
    public CheckpointPLPk createPk() {
        // Only id goes into the key; timestamp, state and all the flags are dropped.
        return new CheckpointPLPk(id);
    }

    /**
     * Returns the state of this object in String form.
     */
    public String toString() {
        // Prints values only and leaves out the Modified flags, so objects that equals tells apart
        // can print the same.
        StringBuffer ret = new StringBuffer();
        ret.append("com.welvolin.continuity.agent.dao.dto.CheckpointPL: ");
        ret.append("id='" + id + "'");
        ret.append(", timestamp='" + timestamp + "'");
        ret.append(", state='" + state + "'");

        return ret.toString();
    }
}
