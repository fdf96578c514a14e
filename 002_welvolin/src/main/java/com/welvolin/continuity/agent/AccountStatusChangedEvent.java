package com.welvolin.continuity.agent;

import java.util.EventObject;

/**
 * Fired by AccountStatus when its status changes; carries the new status.
 */
public class AccountStatusChangedEvent extends EventObject {

   private final AccountStatus.Status status;

   public AccountStatusChangedEvent(AccountStatus source, AccountStatus.Status status) {
      super(source);
      this.status = status;
   }

   public AccountStatus.Status getStatus() {
      return status;
   }

   public AccountStatus getAccountStatus() {
      return (AccountStatus) super.getSource();
   }
}
