package com.welvolin.continuity.controlcenter.view.dashboard;

import org.springframework.context.ApplicationEvent;

/**
 * An application event listened by a listener to update the backup status 
 */
public class UpdateBackupStatusEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries nothing beyond the source passed to ApplicationEvent.
	 */
	public UpdateBackupStatusEvent(Object source) {
		super(source);
	}

}
