package com.welvolin.continuity.controlcenter.view.license;

import org.springframework.context.ApplicationEvent;

/**
 * Event sent when the license changes.
 */
public class LicenseChangeEvent extends ApplicationEvent
{

	/**
	 * The source is the object that publishes the change.
	 */
	public LicenseChangeEvent(Object source)
	{
		super(source);
	}

}
