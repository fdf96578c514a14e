package com.welvolin.continuity.agent.scheduler.ui;

import java.util.EventListener;

/**
 * CountDownLabel calls this when its stop condition holds, possibly more than once for the same
 * count.
 */
public interface CountLabelListener extends EventListener {
    
    /**
     * Called when the count has stopped.
     */
    void timerStopped();
}
