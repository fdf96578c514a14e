/*
 * Lets callers fetch message text by ID and an image icon by location.
 */
package com.welvolin.continuity.agent.ui.wizard;

import javax.swing.ImageIcon;

public interface ApplicationResource {
    public String getMessage(String messageID);
    
    public ImageIcon getImageIcon(String imageLocation);
}
