package com.welvolin.continuity.controlcenter.gettingstarted;

/**
 * Toggle Getting Started display status.
 */
public enum GettingStartedDisplayStatus {
    /**
     * Carried by the configuration change event published when the view is shown or hidden.
     */
    SHOW,
    HIDE
}
