package com.welvolin.continuity.agent.brs.restore;

/**
 * The Enum RestoreSetState.
 */
public enum RestoreSetState {
   
   /**  
    * Restore set has been voided, means for whatever reason the set is no
    * longer valid.
    */
   VOIDED("V"),
   
   /**  Restore set has been opened and is yet to be processed. */
   OPEN("O"),
   
   /**  Restore set is currently being processed. */
   RESTORING("R"),
   
   /**  The Restore set has been successfully restored. */
   RESTORED("D");
   
   /** The id. */
   private String id;
   
   /**
    * Instantiates a new restore set state.
    *
    * @param id the id
    */
   private RestoreSetState(String id) {
      // One-letter codes written as the set's state. RESTORED uses "D" because "R" is taken by
      // RESTORING.
      this.id = id;
   }
   
   /**
    * Gets the id.
    *
    * @return the id
    */
   public String getId() {
      return id;
   }
   
   /**
    * Gets the restore set state.
    *
    * @param id the id
    * @return the restore set state
    */
   public static RestoreSetState getRestoreSetState(int id) {
      for (RestoreSetState state : RestoreSetState.values()) {
         if (state.id.equals(String.valueOf((char) id))) {
           return state;
         }
      }
      return null;
   }
}
