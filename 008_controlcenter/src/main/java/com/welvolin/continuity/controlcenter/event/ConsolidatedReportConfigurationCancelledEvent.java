/*
 * Signals that consolidated report configuration was cancelled; SelectionHistoryListener reacts to
 * it by reselecting the previous toolbar button.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.context.ApplicationEvent;

public class ConsolidatedReportConfigurationCancelledEvent extends
		ApplicationEvent {

	public ConsolidatedReportConfigurationCancelledEvent(Object source) {
		super(source);
	}
}
