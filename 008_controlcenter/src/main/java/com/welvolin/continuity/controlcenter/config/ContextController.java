package com.welvolin.continuity.controlcenter.config;

/**
 * Controller for enabling / disabling/ showing / hiding JComponent(s) - or subclasses of JComponent.
 */
public interface ContextController {

	/**
	 * Configure the controller object based on the current mode and the context of the controllable
	 */
	public void configure(ContextControllable controllable);

	/**
	 * Configure all controllable object based on the new context
	 */
	public void configureAll();

}
