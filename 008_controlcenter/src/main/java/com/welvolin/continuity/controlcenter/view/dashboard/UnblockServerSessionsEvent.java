package com.welvolin.continuity.controlcenter.view.dashboard;

import org.springframework.context.ApplicationEvent;

/**
 * An application event listened by a listener to unblock server sessions
 */
public class UnblockServerSessionsEvent extends ApplicationEvent {

	/**
	 * ApplicationEvent is serializable through EventObject.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries nothing beyond the source passed to ApplicationEvent.
	 */
	public UnblockServerSessionsEvent(Object source) {
		super(source);
	}

}
