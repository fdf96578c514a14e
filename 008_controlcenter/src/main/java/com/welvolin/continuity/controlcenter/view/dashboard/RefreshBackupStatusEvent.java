/*
 * Spring application event with nothing but its source object; receivers react to the event type
 * itself.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import org.springframework.context.ApplicationEvent;

public class RefreshBackupStatusEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	public RefreshBackupStatusEvent(Object source) {
		super(source);
	}
}
