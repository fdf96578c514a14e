/*
 * Loads all groups and users in the worker, builds a fresh DlpModel and publishes an event to open
 * it in the editor. If a DLP editor already exists, its selected filters carry over into the new
 * model, so a reload keeps the current filter choice. Any exception is published as an
 * ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.command.AbstractUsersCommandExecutor;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.OptionView;

import java.util.Set;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.richclient.application.docking.jide.editor.OpenEditorEvent;

public class DisplayDlpEditorCommandExecutor extends
		AbstractUsersCommandExecutor {

	private OptionView optionView;

	@Override
	protected void executeInWorker() {
		try {
			final GroupsAndUsers groupsAndUsers = getAllGroupsAndUsers();

			// Stays null when no editor exists yet, which makes DlpModel fall back to its default
			// filter set.
			Set<DlpFilter> previousFilters = null;
			if (optionView != null) {
				final DlpEditor dlpEditor = (DlpEditor) optionView.getEditor();
				if (dlpEditor != null) {
					previousFilters = dlpEditor.getDlpModel().getFilters();
				}
			}

			publishEvent(new OpenEditorEvent(new DlpModel(groupsAndUsers.getGroups(), groupsAndUsers.getUsers(), previousFilters)));
		} catch (Exception e) {
			publishEvent(new ExceptionEvent(e));
		} 
	}

	@Override
	protected void onFinish() {
	}

	@Required
	public void setOptionView(final OptionView optionView) {
		this.optionView = optionView;
	}
}
