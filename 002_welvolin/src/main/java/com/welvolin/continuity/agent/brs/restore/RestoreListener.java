package com.welvolin.continuity.agent.brs.restore;

import java.util.EventListener;

/**
 * The listener interface for receiving restore events.
 */
public interface RestoreListener extends EventListener {

   /**
    * Restore event occured.
    *
    * @param e the restore event
    */
   public abstract void restoreEventOccured(RestoreEvent e);
}
