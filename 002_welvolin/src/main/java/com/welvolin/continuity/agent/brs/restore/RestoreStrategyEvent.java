package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.brs.restore.strategy.BasicFileRestoreStrategy;
import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;

import java.util.EventObject;

/**
 * Events of this class are passed by the Restore Strategies to their listeners.
 */
public class RestoreStrategyEvent extends EventObject
{
    //----------------------
    // Static
    //----------------------

        //--- Enumeration --------------------------------------------------------------------------

    public enum Type
    {
        /**
         * Each phase is reported as a starting and an ended pair.
         */
        PREPARING_STARTING,
        PREPARING_ENDED,
        RESTORING_STARTING,
        RESTORING_ENDED
    }

    //----------------------
    // Members
    //----------------------

    /**
     * Type of restore event
     */
    protected Type type;

    /**
     * Restore set for which the event were generated
     */
    protected RestoreSetPL restoreSet;

    /**
     * Restoring checkpoint
     */
    protected RestoreCheckpointPL restoreCheckpoint;

    //----------------------
    // Constructor
    //----------------------

    /**
     * Constructor
     *
     * @param source Source of the event
     * @param type Type of event
     */
    public RestoreStrategyEvent(Object source, Type type)
    {
        // EventObject rejects a null source with IllegalArgumentException, so every constructor
        // requires a source.
        super(source);

        // Every constructor enforces a non-null type, so getType() never returns null.
        if(type == null)
            throw new IllegalArgumentException("Type [type] argument cannot be null");

        this.type = type;
    }// End RestoreStrategyEvent () ]

    /**
     * Constructor
     *
     * @param source Source of the event
     * @param type Type of event
     * @param restoreSet Restore set for which the event were generated
     * @param restoreCheckpoint Restoring checkpoint
     */
    public RestoreStrategyEvent(Object source, Type type, RestoreSetPL restoreSet, RestoreCheckpointPL restoreCheckpoint)
    {
        super(source);

        if(type == null)
            throw new IllegalArgumentException("Type [type] argument cannot be null");

        this.type = type;
        // The restore set and checkpoint are not validated here and may be null.
        this.restoreSet = restoreSet;
        this.restoreCheckpoint = restoreCheckpoint;
    }// End RestoreStrategyEvent () ]

    /**
     * Constructor
     *
     * @param source Source of the event
     * @param type Type of event
     * @param restoreSet Restore set for which the event were generated
     */
    public RestoreStrategyEvent(BasicFileRestoreStrategy source, RestoreStrategyEvent.Type type, RestoreSetPL restoreSet)
    {
        // Delegating first means source and type are checked before the restore set. This variant
        // has no checkpoint, so getRestoreCheckpoint() returns null.
        this(source, type);

        if(restoreSet == null)
            throw new IllegalArgumentException("Restore Set cannot be null");

        this.restoreSet = restoreSet;
    }// End RestoreStrategyEvent () ]

    //----------------------
    // Getters/Setters
    //----------------------

    /**
     * Type of restore event
     *
     * @return Type of restore event
     */
    public Type getType()
    {
        return type;
    }// End getType () ]

    /**
     * Restore set for which the event were generated
     *
     * @return Restore set
     */
    public RestoreSetPL getRestoreSet()
    {
        return restoreSet;
    }// End getRestoreSet () ]

    /**
     * Restoring checkpoint
     *
     * @return Restoring checkpoint
     */
    public RestoreCheckpointPL getRestoreCheckpoint()
    {
        return restoreCheckpoint;
    }// End getRestoreCheckpoint () ]

    //----------------------
    // Overridden Methods
    //----------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Null fields print as "null". The source comes from the protected field inherited from
        // EventObject.
        return new StringBuilder(getClass().getName())
                .append(": type='").append(type)
                .append("', restoreSet='").append(restoreSet)
                .append("', restoreCheckpoint='").append(restoreCheckpoint)
                .append("', source='").append(source)
                .append("'").toString();
    }// End toString () ]

}// End RestoreStrategyEvent ]
