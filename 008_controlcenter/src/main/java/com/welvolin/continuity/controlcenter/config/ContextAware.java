package com.welvolin.continuity.controlcenter.config;

/**
 * Object that is notified when the context changes.
 */
public interface ContextAware {

	/**
	 * Sets the new context on the object.
	 */
	public void contextChanged(Context context);

}
