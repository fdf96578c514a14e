package com.welvolin.continuity.controlcenter.config;

import org.springframework.richclient.core.Guarded;

/**
 * Object that can be enabled or disabled by a context controller.
 */
public interface ContextControllable extends Guarded {

	/**
	 * Set the context id that this object wants to be controlled by.
	 */
	public void setContextControllerId(String contextControllerId);

	/*
	 * Gets the context id that this object wants to be controlled by.
	 */
	public String getContextControllerId();

	/**
	 * Set the context value that will control this object.
	 */
	public void setContextControllerValue(Context contextControllerValue);

	/*
	 * Gets the context value that will control this object.
	 */
	public Context getContextControllerValue();

}
