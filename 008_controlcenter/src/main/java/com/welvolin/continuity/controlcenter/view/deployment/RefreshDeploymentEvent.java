/*
 * Spring application event carrying only its source object, with serialization version fixed at 1.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import org.springframework.context.ApplicationEvent;

public class RefreshDeploymentEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	public RefreshDeploymentEvent(Object source) {
		super(source);
	}
}
