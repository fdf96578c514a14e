/*
 * Callback that AccountStatus invokes for each setCurrentStatus call, while holding its listener
 * list's lock.
 */
package com.welvolin.continuity.agent;

import java.util.EventListener;

public interface AccountStatusChangedListener extends EventListener {
   public void statusChanged(AccountStatusChangedEvent event);
}
