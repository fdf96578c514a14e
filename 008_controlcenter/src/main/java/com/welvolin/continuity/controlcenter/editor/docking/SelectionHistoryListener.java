/*
 * Tracks the selected toolbar button and the one selected before it, so that cancelling
 * consolidated report configuration can reselect the earlier button. Calling init sets the
 * previous button before any selection has happened.
 */
package com.welvolin.continuity.controlcenter.editor.docking;

import com.welvolin.continuity.client.common.util.SelectedImageButton;
import com.welvolin.continuity.client.common.util.SelectionListener;
import com.welvolin.continuity.controlcenter.event.ConsolidatedReportConfigurationCancelledEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class SelectionHistoryListener implements SelectionListener , ApplicationListener{
	
	private SelectedImageButton currentSelected;
	
	private SelectedImageButton previousSelected;

	public void onSelect(SelectedImageButton toolbarButton) {
		String text = toolbarButton.getText();
		if (currentSelected != null &&
			! currentSelected.getText().equalsIgnoreCase(text)) {
			currentSelected.deSelect();
			previousSelected = currentSelected;
		}
		currentSelected = toolbarButton;
	}

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ConsolidatedReportConfigurationCancelledEvent
				&& previousSelected != null) {
			previousSelected.select();
		}
	}

	public void init(SelectedImageButton toolbarButton) {
		previousSelected = toolbarButton;
	}
}
