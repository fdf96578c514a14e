/*
 * Bare application event for a profile login; it carries only its source object.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.context.ApplicationEvent;

public class ProfileLoginEvent extends ApplicationEvent {

	private static final long serialVersionUID = 3152956049851778710L;

	public ProfileLoginEvent(Object source) {
		super(source);
	}

}
