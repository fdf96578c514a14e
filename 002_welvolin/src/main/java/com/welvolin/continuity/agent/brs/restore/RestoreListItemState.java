package com.welvolin.continuity.agent.brs.restore;

/**
 * The Enum RestoreListItemState.
 */
public enum RestoreListItemState {

   /**  Has failed. */
   FAILED("F"),

   /**  Has voided. */
   VOIDED("V"),

   /**  Not yet processed. */
   UN_PROCESSED("U"),

   /**  Currently being restored. */
   RESTORING("R"),

   /**  Has been restored. */
   RESTORED("D");

   /** The id. */
   private String id;

   /**
    * Instantiates a new restore list item state.
    *
    * @param id the id
    */
   private RestoreListItemState(String id) {
      // One-letter codes. RESTORED uses "D" because "R" is taken by RESTORING.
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
    * Gets the restore list item state.
    *
    * @param id the id
    * @return the restore list item state
    */
   public static RestoreListItemState getRestoreListItemState(String id) {
      // Matches on the one-letter code. Returns null for a null or unknown code.
      for (RestoreListItemState state : RestoreListItemState.values()) {
         if (state.id.equals(id)) {
            return state;
         }
      }
      return null;
   }
}
