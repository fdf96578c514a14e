/*
 * Open-editor event that carries a ReportView, stored as the OpenEditorEvent object and returned
 * by getReportView through a cast.
 */
package com.welvolin.continuity.controlcenter.event;

import com.welvolin.continuity.controlcenter.reports.ReportView;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayReportEvent extends OpenEditorEvent {


	public DisplayReportEvent(ReportView reportView) {
		super(reportView);
	}

	public ReportView getReportView() {
		return (ReportView)getObject();
	}

}
