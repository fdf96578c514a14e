/*
 * Spring application event carrying only its source object and no other fields.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import org.springframework.context.ApplicationEvent;

public class RefreshDeploymentActivitiesEvent extends ApplicationEvent {
	public RefreshDeploymentActivitiesEvent(Object source) {
		super(source);
	}
}
