package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.dao.dto.CheckpointPL;

import java.util.EventObject;

/**
 * Event fired by a backup strategy.
 */
public class BackupStrategyEvent extends EventObject
{

    /**
     * Constants come in STARTING/ENDED pairs, one pair for each phase of a backup strategy.
     */
    public enum Type
    {
        /** Indicate preparation has begun */
        PREPARING_STARTING,
        /** Indicate that preparation has ended */
        PREPARING_ENDED,
        /** Indicates that processing will be starting */
        PROCESSING_STARTING,
        /** Indicates that processing has ended */
        PROCESSING_ENDED,
        /** Indicates that files are going to be transferred */
        TRANSFERRING_STARTING,
        /** Indicates that the files have been transferred */
        TRANSFERRING_ENDED,
        /** Indicates that a checkpoint is starting to stream */
        STREAMING_STARTING,
        /** Indicates that a checkpoint has finished streaming */
        STREAMING_ENDED;
    }

    protected Type type;

    protected CheckpointPL checkpoint;

    public BackupStrategyEvent( Object source, Type type, CheckpointPL checkpoint )
    {
        super( source );

        // A type is mandatory, but the checkpoint may be null.
        if ( type == null )
            throw new IllegalArgumentException( "Type [type] argument cannot be null" );

        this.type = type;
        this.checkpoint = checkpoint;
    }

    /**
     * @return - The type of event that has occured
     */
    public Type getType()
    {
        return this.type;
    }

    /** @return the checkpoint that has been streamed, processed or transferred */
    public CheckpointPL getCheckpoint()
    {
        return this.checkpoint;
    }

    @Override
    public String toString()
    {
        return this.getClass().getName() + ": type='" + this.type + ", checkpoint='" + this.checkpoint + "', source='"
            + this.source + "'";
    }
}
