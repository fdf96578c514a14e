package com.welvolin.continuity.controlcenter.view.policy;

/**
 * Interface used to notify listener of changes.
 */
public interface DirtyListener {
    /**
     * The listener is told whether the watched component now holds changes.
     */
    public void setDirty(boolean dirty);

    /**
     * Lets the listener react when the component is about to close.
     */
    public void componentClosing();

}
