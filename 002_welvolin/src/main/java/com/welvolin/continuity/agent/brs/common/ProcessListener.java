package com.welvolin.continuity.agent.brs.common;

import java.util.EventListener;

/**
 * An Interface for a Process Listeners
 */
public interface ProcessListener extends EventListener {

    /**
     * Called when a process we are listening for has issued an event
     * @param event Process event that has been issued
     */
    public void processEventOccured(ProcessEvent event);
}
