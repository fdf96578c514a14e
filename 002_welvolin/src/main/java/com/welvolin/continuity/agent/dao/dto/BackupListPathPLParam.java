package com.welvolin.continuity.agent.dao.dto;

import java.io.Serializable;

/**
 * Holds a checkpointID and a state. Both Null flags start true, and the setters do not clear them.
 * Each value that is set must therefore be paired with the matching setXNull(false).
 */
public class BackupListPathPLParam implements Serializable {

    private long checkpointID;
    private boolean checkpointIDNull = true;

    private int state;
    private boolean stateNull = true;


    /**
     * Get the checkpointID column value.
     *
     * @return the checkpointID column value.
     */
    public long getCheckpointID() {
        return checkpointID;
    }

    /**
     * Set the checkpointID column value.
     *
     * @param checkpointID
     */
    public void setCheckpointID(long checkpointID) {
        // Leaves checkpointIDNull as it was.
        this.checkpointID = checkpointID;
    }


    public void setCheckpointIDNull(boolean checkpointIDNull) {
        this.checkpointIDNull = checkpointIDNull;
    }

    public boolean isCheckpointIDNull() {
        return checkpointIDNull;
    }


    /**
     * Get the state column value.
     *
     * @return the state column value.
     */
    public int getState() {
        return state;
    }

    /**
     * Set the state column value.
     *
     * @param state
     */
    public void setState(int state) {
        // Leaves stateNull as it was.
        this.state = state;
    }


    public void setStateNull(boolean stateNull) {
        this.stateNull = stateNull;
    }

    public boolean isStateNull() {
        return stateNull;
    }


}
