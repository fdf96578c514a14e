/*
 * Lock model whose locked flag is copied from a policy SelectionType whenever one is given,
 * through the constructor or setSelection.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.LockModel;
import com.welvolin.policy.SelectionType;

public class SelectionLockModel extends LockModel {

   private SelectionType selection;
   
   public SelectionLockModel(){

   }
   
   public SelectionLockModel(SelectionType selection) {

      this();
      this.selection = selection;
      initSelection();
   }

   public void setSelection(SelectionType selection) {
      this.selection = selection;
      initSelection();
   }

   public SelectionType getSelection() {
      return selection;
   }

   private void initSelection() {

      // A null selection leaves the lock state as it was.
      if (selection == null) {
         return;
      }

      // The flag is copied once and is read again only on the next setSelection.
      setLocked(selection.getLocked());
         
   }

}
