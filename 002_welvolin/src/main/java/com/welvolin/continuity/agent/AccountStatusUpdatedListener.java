package com.welvolin.continuity.agent;

import java.util.EventListener;

/**
 * Listener interface for events to indicate that the account status has been updated
 */
public interface AccountStatusUpdatedListener extends EventListener {
   /**
    * Fired after every update that does not throw, including when compromised or when the status
    * did not change.
    */
   public void statusUpdated(AccountStatusUpdatedEvent event);
}
