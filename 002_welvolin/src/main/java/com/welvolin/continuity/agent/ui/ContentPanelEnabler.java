package com.welvolin.continuity.agent.ui;

import javax.swing.JComponent;

/**
 * Interface implemented by all panels that should be displayed within
 * the content panel
 * 
 *
 */
public interface ContentPanelEnabler 
{
	/**
	 * Allow the content panel to handle any initialisation before
	 * showing to the user
	 */
	public void initialise();
	
	/**
	 * Returns whether the panel can close or not
	 * @return True if the panel can close, otherwise false
	 */
	public boolean mayClose();
	
	/**
	 * Called by the ContentPanel just after the content has been removed from
	 * the display
	 */
	public void close();
	
	/**
	 * Get the name of the panel that will be used to display as the panel name
	 * to the left of the content panel
	 */
	public String getName();
	
	/**
	 * Get a component that can be used to display options/controls for the panel
	 * on the right of the content when the panel is active
	 */
	public JComponent getOptions();
	

}
