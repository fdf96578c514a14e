/*
 * Lets a component have a caption and a description set by a caller.
 */
package com.welvolin.continuity.agent.ui.wizard;

public interface DescriptionConfigurable {
    public void setCaption(String caption);
    
    public void setDescription(String description);
}
