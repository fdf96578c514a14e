/*
 * Callback receiving a dirty flag; PresetFilterDialog sets it true on finish.
 */
package com.welvolin.continuity.agent.ui.selection;

public interface DirtyListener {

    void setDirty(boolean b);
    
}
