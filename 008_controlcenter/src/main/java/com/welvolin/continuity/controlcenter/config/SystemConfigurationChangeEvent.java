/*
 * Spring application event that carries only its source object and adds no fields.
 */
package com.welvolin.continuity.controlcenter.config;

import org.springframework.context.ApplicationEvent;

public class SystemConfigurationChangeEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public SystemConfigurationChangeEvent(Object source) {
		super(source);
	}
}
