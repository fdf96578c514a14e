package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.dao.dto.RestoreCheckpointPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;

import java.util.EventObject;

/**
 * The Class RestoreEvent.
 */
public class RestoreEvent extends EventObject {


   /**
    * Instantiates a new restore event.
    *
    * @param source the source
    * @param type the type
    * @param restoreSet the restore set
    * @param restoreCheckpoint the restore checkpoint
    * @param restoreListItem the restore list item
    */
   public RestoreEvent(Object source, Type type, RestoreSetPL restoreSet, RestoreCheckpointPL restoreCheckpoint, RestoreListPL restoreListItem) {
      // EventObject itself rejects a null source. After that, type, restoreSet and restoreListItem
      // must be non-null, while restoreCheckpoint may be null.
      super(source);
      if (type == null) throw new IllegalArgumentException("Type [type] argument cannot be null");
      if (restoreSet == null) throw new IllegalArgumentException("RestoreSetPL [restoreSet] argument cannot be null");
      if (restoreListItem == null) throw new IllegalArgumentException("RestoreListPL [restoreListItem] argument cannot be null");
      
      this.type = type;
      this.restoreSet = restoreSet;
      this.restoreCheckpoint = restoreCheckpoint;
      this.restoreListItem = restoreListItem;
   }
   
   /**
    * Instantiates a new restore event.
    *
    * @param source the source
    * @param type the type
    * @param restoreSet the restore set
    * @param restoreCheckpoint the restore checkpoint
    * @param restoreListItem the restore list item
    * @param cause the cause
    */
   public RestoreEvent(Object source, Type type, RestoreSetPL restoreSet, RestoreCheckpointPL restoreCheckpoint, RestoreListPL restoreListItem, Exception cause) {
      // Same checks as the other constructor. Cause may be null.
      super(source);
      if (type == null) throw new IllegalArgumentException("Type [type] argument cannot be null");
      if (restoreSet == null) throw new IllegalArgumentException("RestoreSetPL [restoreSet] argument cannot be null");
      if (restoreListItem == null) throw new IllegalArgumentException("RestoreListPL [restoreListItem] argument cannot be null");
      
      this.type = type;
      this.restoreSet = restoreSet;
      this.restoreCheckpoint = restoreCheckpoint;
      this.restoreListItem = restoreListItem;
      this.cause = cause;
   }
   
   /**
    * The Enum Type.
    */
   public static enum Type {

      /** The rebuilding_started. */
      REBUILDING_STARTED,
      
      /** The rebuilding_completed. */
      REBUILDING_COMPLETED,
      
      /** The rebuilding_failed. */
      REBUILDING_FAILED;
   }
   
   
   /**
    * Gets the type.
    *
    * @return the type
    */
   public Type getType() {
      return type;
   }
   
   /** The type. */
   protected Type type;
   
   /**
    * Gets the restore set.
    *
    * @return the restore set
    */
   public RestoreSetPL getRestoreSet() {
      return restoreSet;
   }
   
   /** The restore set. */
   protected RestoreSetPL restoreSet;
   
   /**
    * Gets the restore checkpoint.
    *
    * @return the restore checkpoint
    */
   public RestoreCheckpointPL getRestoreCheckpoint() {
      return restoreCheckpoint;
   }
   
   /** The restore checkpoint. */
   protected RestoreCheckpointPL restoreCheckpoint;

   /**
    * Gets the restore list item.
    *
    * @return the restore list item
    */
   public RestoreListPL getRestoreListItem() {
      return restoreListItem;
   }
   
   /** The restore list item. */
   protected RestoreListPL restoreListItem;
   
   /**
    * Gets the cause.
    *
    * @return the cause
    */
   public Exception getCause() {
      // Always null for events built with the constructor that takes no cause.
      return cause;
   }
   
   /** The cause. */
   protected Exception cause;
   
   /* (non-Javadoc)
    * @see java.util.EventObject#toString()
    */
   public String toString() {
      // Lists only type and source. The restore set, checkpoint, list item and cause are left out.
      return new StringBuilder(getClass().getName()).append(": type='").append(type).append("', source='").append(source).append("'").toString();
   }
}
