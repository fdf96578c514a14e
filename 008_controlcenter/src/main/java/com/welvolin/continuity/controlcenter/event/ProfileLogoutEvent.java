/*
 * Bare application event for a profile logout, carrying nothing beyond its source object.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.context.ApplicationEvent;

public class ProfileLogoutEvent extends ApplicationEvent {

	private static final long serialVersionUID = 3152956049851778710L;

	public ProfileLogoutEvent(Object source) {
		super(source);
	}

}
