package com.welvolin.continuity.agent;

import java.util.EventObject;

/**
 * Event when the account status has been updated
 */
public class AccountStatusUpdatedEvent extends EventObject {

   public AccountStatusUpdatedEvent(Object source) {
      super(source);
   }

   /**
    * The source is always an AccountStatus when fired by AccountStatus. Any other source throws
    * ClassCastException.
    */
   public AccountStatus getAccountStatus() {
      return (AccountStatus) super.getSource();
   }
}
