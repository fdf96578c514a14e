/*
 * Open-editor event for the consolidated report; the given object is passed unchanged to
 * OpenEditorEvent.
 */
package com.welvolin.continuity.controlcenter.event;

import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayConsolidatedReportEvent extends OpenEditorEvent {

	public DisplayConsolidatedReportEvent(Object editorEvent) {
		super(editorEvent);
	}
}
