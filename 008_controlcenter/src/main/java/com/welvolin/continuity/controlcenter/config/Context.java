package com.welvolin.continuity.controlcenter.config;

import java.io.Serializable;

/**
 * Context values used to control JComponent(s).
 */
public interface Context extends Serializable {

	/**
	 * Gets the value of the key in the context.
	 * Note: Should return an enum.
	 */
	public Object getValue(String key);

	/**
	 * Checks to see if there is a value for the key.
	 */
	public boolean hasValue(String key);

}
