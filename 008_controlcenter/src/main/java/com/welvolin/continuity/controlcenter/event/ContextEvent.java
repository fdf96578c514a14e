/*
 * Application event whose source is a Context, which getContext returns by casting getSource back
 * to that type.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.config.Context;

import org.springframework.context.ApplicationEvent;

public class ContextEvent extends ApplicationEvent {

	private static final long serialVersionUID = 3152956049851778710L;

	public ContextEvent(Context context) {
		super(context);
	}

	public Context getContext() {
		return (Context)getSource();
	}
}
