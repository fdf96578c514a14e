/*
 * Lifecycle event that asks the consolidated report to refresh. Its object is a new plain Object
 * with no data, and that object is what getResult returns.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.application.event.LifecycleApplicationEvent;

public class RefreshConsolidatedReportEvent extends LifecycleApplicationEvent {

	private static final long serialVersionUID = -299806948327866820L;
	
	private static final String EVENT_TYPE = "lifecycleEvent.refreshConsolidatedReport";

	public RefreshConsolidatedReportEvent() {
		super(EVENT_TYPE, new Object());
	}

	public Object getResult() {
		return getObject();
	}
}
