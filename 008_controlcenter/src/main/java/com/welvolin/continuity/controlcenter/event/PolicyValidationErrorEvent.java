/*
 * Application event that carries XmlBeans validation errors. The collection is stored as given, so
 * getErrors returns that same reference.
 */
package com.welvolin.continuity.controlcenter.event;

import java.util.Collection;

import org.apache.xmlbeans.XmlError;
import org.springframework.context.ApplicationEvent;

public class PolicyValidationErrorEvent extends ApplicationEvent {
	
	private Collection<XmlError> errors;

	public PolicyValidationErrorEvent(Object source, Collection<XmlError> errors) {
		super(source);
		this.errors = errors;
	}

	public Collection<XmlError> getErrors() {
		return errors;
	}
}
