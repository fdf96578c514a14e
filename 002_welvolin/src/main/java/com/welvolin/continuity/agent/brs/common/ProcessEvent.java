package com.welvolin.continuity.agent.brs.common;

import java.util.EventObject;

/**
 * ProcessEvent extends EventObject and provides information on the progress
 * of either a backup or restore.
 * 
 * The basic Process is passed in through the EventObject interface.
 * The basic statuses passed through this interface are:
 * 
 * <li>PROCESS_STARTED -- The process has started
 * 
 * <li>PROCESS_ABORTED -- The process (backup or restore) was aborted 
 * 
 * <li>PROCESS_ENDED -- The process (backup or restore) ended
 * 
 * <li>PROCESS_FAILED -- The process has failed.
 * 
 */
public class ProcessEvent extends EventObject {

    /**
     * Statuses for objects of this type
     * Used by instances of ProcessEvent and subclasses.
     */
    public static enum Type {
        PROCESS_STARTED, 
        /**
         * PROCESS_ENDED_SUCCESS is separate from PROCESS_ENDED, so code that switches on the type
         * must handle both.
         */
        PROCESS_ENDED_SUCCESS, 
        PROCESS_ENDED, 
        PROCESS_FAILED, 
        PROCESS_ABORTED
    }

    /**
     * Constructor of ProcessEvent.
     * @param source Parameterised source
     * @param type Unparameterised type
     */
    public ProcessEvent(Object source, Type type) {
        // EventObject rejects a null source, so both source and type must be non-null.
        super(source);
        if (type == null) {
            throw new IllegalArgumentException("Type [type] argument cannot be null");
        }
        this.type = type;
    }
    
    /**
     * Constructor of ProcessEvent.
     * @param source Parameterised source
     * @param type Unparameterised type
     * @param cause Cause if you have one
     */
    public ProcessEvent(Object source, Type type, Exception cause) {
        super(source);
        if (type == null) {
            throw new IllegalArgumentException("Type [type] argument cannot be null");
        }
        this.type = type;
        // cause may be null; getCause then returns null, just as it does after the two-argument
        // constructor.
        this.cause = cause;
    }
    
    /**
     * Get the type of the Process Event
     * @return type of the Process Event
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Get the cause of the Process Event
     * @return cause of the Process Event
     */
    public Exception getCause() {
        return this.cause;
    }
    
    /**
     * Adds the ProcessEvent type, cause and source to a <code>String</code> representation
     * @return String representation of this object.
     */
    public String toString() {
        // Uses the runtime class name, so subclasses print their own name. A null cause prints as
        // 'null'.
        return new StringBuilder(this.getClass().getName())
            .append(": type='")
            .append(this.type)
            .append("', cause='")
            .append(this.cause)
            .append("', source='")
            .append(this.source)
            .append("'")
            .toString();
    }

    /** Type parameter -- ie process status */
    protected Type type;

    /** Optional cause object */
    protected Exception cause;
}
