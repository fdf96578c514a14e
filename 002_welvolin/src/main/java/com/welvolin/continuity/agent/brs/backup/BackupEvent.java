package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;

import java.util.EventObject;

/**
 * Represents backup event object.
 *
 */
public class BackupEvent extends EventObject {

	
	//==================================================================
	// Inner class: Type
	//==================================================================
	
	/**
	 * The backup types.
	 */
	public enum Type {
		/**
		 * Each of the three phases (processing, transferring, streaming) has a started, a
		 * completed and a failed type.
		 */
		PROCESSING_STARTED,
		PROCESSING_COMPLETED,
		PROCESSING_FAILED,
		TRANSFERRING_STARTED,
		TRANSFERRING_COMPLETED,
		TRANSFERRING_FAILED,
		STREAMING_STARTED,
		STREAMING_COMPLETED,
		STREAMING_FAILED
	} // end inner class Type
	
	
	//==================================================================
	// Fields
	//==================================================================
	
	/** The backup event type */
	protected Type type;
	
	/** Checkpoint the event occurred for */
	protected CheckpointPL checkpoint;
	
	/** The last processed backup list path item */
	protected BackupListPathPL backupListPathItem;
	
	/** Result size */
	protected long resultSize;
	
	/** The cause of the failure */
	protected Exception cause;
	
	
	
	//==================================================================
	// Constructor
	//==================================================================
	

	/**
	 * Creates a new instance of <code>BackupEvent</code>.
	 * 
	 * @param source The source 
	 * @param checkpoint
	 * @param backupListPathItem
	 * @param type
	 */
	public BackupEvent(Object source, CheckpointPL checkpoint, BackupListPathPL backupListPathItem, Type type) {
		// EventObject rejects a null source with IllegalArgumentException before the checks below
		// run.
		super(source);
		if (checkpoint == null) {
			throw new IllegalArgumentException("CheckpointPL [checkpoint] argument cannot be null");
		}
		if (backupListPathItem == null) {
			throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("Type [type] argument cannot be null");
		}
		this.checkpoint = checkpoint;
		this.backupListPathItem = backupListPathItem;
		// With this constructor, resultSize stays 0 and cause stays null.
		this.type = type;
	} // end Constructor()

	/**
	 * Creates a new instance of <code>BackupEvent</code>.
	 * 
	 * @param source The source 
	 * @param checkpoint
	 * @param backupListPathItem
	 * @param resultSize
	 * @param type
	 */
	public BackupEvent(Object source, CheckpointPL checkpoint, 
			BackupListPathPL backupListPathItem, long resultSize, Type type) {
		// resultSize is stored as given, without any range check.
		super(source);
		if (checkpoint == null) {
			throw new IllegalArgumentException("CheckpointPL [checkpoint] argument cannot be null");
		}
		if (backupListPathItem == null) {
			throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("Type [type] argument cannot be null");
		}
		this.checkpoint = checkpoint;
		this.backupListPathItem = backupListPathItem;
		this.resultSize = resultSize;
		this.type = type;
	} // end Constructor()

	
	/**
	 * Creates a new instance of <code>BackupEvent</code>.
	 * 
	 * @param source The source 
	 * @param checkpoint
	 * @param backupListPathItem
	 * @param resultSize
	 * @param type
	 * @param cause
	 */
	public BackupEvent(Object source, CheckpointPL checkpoint, 
			BackupListPathPL backupListPathItem, long resultSize, Type type, Exception cause) {
		// Only checkpoint, item and type are required; cause may be null and is stored as given.
		super(source);
		if (checkpoint == null) {
			throw new IllegalArgumentException("CheckpointPL [checkpoint] argument cannot be null");
		}
		if (backupListPathItem == null) {
			throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("Type [type] argument cannot be null");
		}
		this.checkpoint = checkpoint;
		this.backupListPathItem = backupListPathItem;
		this.resultSize = resultSize;
		this.type = type;
		this.cause = cause;
	} // end Constructor()

	
	
	//==================================================================
	// Getters/Setters
	//==================================================================
	
	/**
	 * Get the checkpoint object this event occurred for.
	 * 
	 * @return The checkpoint
	 */
	public CheckpointPL getCheckpoint() {
		return checkpoint;
	} // end getCheckpoint()

	/**
	 * Get the backup event type.
	 * 
	 * @return The backup event type
	 */
	public Type getType() {
		return type;
	} // end getType()

	/**
	 * Get the backup list path item this event occurred for. 
	 * 
	 * @return The backup list path item
	 */
	public BackupListPathPL getBackupListPathItem() {
		return backupListPathItem;
	} // end getBackupListPathItem()

	
	/**
	 * Get the result size (if present).
	 * 
	 * @return Result size
	 */
	public long getResultSize() {
		return resultSize;
	} // end getResultSize()

	/**
	 * Get the cause of the failure.
	 * 
	 * @return The cause, or <code>null</code> if none was given
	 */
	public Exception getCause() {
		return cause;
	}
	
	//==================================================================
	// Overridden methods
	//==================================================================
	
	@Override
	public String toString() {
		// Prints every field, including a null cause as "null".
		return new StringBuilder(getClass().getName())
			.append(": type='").append(type)
			.append("', checkpoint='").append(checkpoint)
			.append("', backupListPathItem='").append(backupListPathItem)
			.append("', resultSize='").append(resultSize)
			.append("', cause='").append(cause)
			.append("',source='").append(source)
			.append("'").toString();
	}

} // end BackupEvent
