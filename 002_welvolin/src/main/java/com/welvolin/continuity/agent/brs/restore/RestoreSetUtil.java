/*
 * Caches the restore sets currently in OPEN and RESTORING state and can mark either one as VOIDED.
 * load() must run before the other methods; until then both sets are null, the exists checks
 * return false and the void methods do nothing.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.brs.managers.restore.RestoreSetManager;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;

public class RestoreSetUtil {

   private RestoreSetPL openRestoreSet;
   private RestoreSetPL restoringRestoreSet;
   
   public void load() {
      // Each field holds whatever RestoreSetManager returns for that state, which may be null.
      openRestoreSet = RestoreSetManager.getByRestoreSetState(RestoreSetState.OPEN);
      restoringRestoreSet = RestoreSetManager.getByRestoreSetState(RestoreSetState.RESTORING);
   }
   
   public boolean openRestoreSetExists() {
      if (openRestoreSet != null) {
         return true;
      }
      return false;
   }
   
   public boolean restoringRestoreSetExists() {
      if (restoringRestoreSet != null) {
         return true;
      }
      return false;
   }
   
   public RestoreSetPL getOpenRestoreSet() {
      return this.openRestoreSet;
   }
   
   public RestoreSetPL getRestoringRestoreSet() {
      return this.restoringRestoreSet;
   }
   
   public void voidOpenRestoreSet() {
      if (openRestoreSetExists()) {
         RestoreSetPLPk voidedSetPk = new RestoreSetPLPk(getOpenRestoreSet().getId());
         // Only the state is set on this new object, and the update is keyed by the cached set's
         // id; the cached field is not changed, so it still shows the old state.
         RestoreSetPL voidedSet = new RestoreSetPL();
         voidedSet.setState(RestoreSetState.VOIDED.getId());
         RestoreSetManager.update(voidedSetPk, voidedSet);
      }
   }
   
   public void voidRestoringRestoreSet() {
      if (restoringRestoreSetExists()) {
         RestoreSetPLPk voidedSetPk = new RestoreSetPLPk(getRestoringRestoreSet().getId());
         RestoreSetPL voidedSet = new RestoreSetPL();
         voidedSet.setState(RestoreSetState.VOIDED.getId());
         RestoreSetManager.update(voidedSetPk, voidedSet);
      }
   }
}
