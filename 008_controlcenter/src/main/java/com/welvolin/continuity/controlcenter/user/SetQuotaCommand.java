/*
 * Opens the user form for the selected user in a small 270 by 122 dialog, with the details,
 * password, policy and status panels hidden, and then publishes a UserManagementChangeEvent. If
 * loading the groups fails, the failure is published as an ExceptionEvent and the form is still
 * built with null groups.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.RetrieveUtils;
import com.welvolin.continuity.controlcenter.view.user.UserDialog;
import com.welvolin.continuity.controlcenter.view.user.UserForm;
import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.controlcenter.view.user.UserModel;
import com.welvolin.continuity.core.domain.Group;

import java.awt.Dimension;
import java.util.List;

import org.springframework.richclient.application.Application;

public class SetQuotaCommand extends AbstractUserActionCommand {
	public SetQuotaCommand() {
	}

	@Override protected void doExecuteCommand() {
		List<Group> groups = null;
		try {
			groups = RetrieveUtils.retrieveUserGroups(userService);
		}
		catch (Exception e) {
			// The exception is not rethrown, so the dialog still opens.
			ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		}
		UserModel model = new UserModel(getUser());
		UserForm form = new UserForm(model, groups);
		form.setShowDetailsPanel(false);
		form.setShowPasswordPanel(false);
		form.setShowPolicyPanel(false);
		form.setShowStatusPanel(false);
		UserDialog dialog = new UserDialog(form, this);
		dialog.setPreferredSize(new Dimension(270, 122));
		dialog.showDialog();
		// Published after showDialog returns, whatever the dialog's outcome, so listeners are
		// notified even when nothing changed.
		Application.instance().getApplicationContext().publishEvent(new UserManagementChangeEvent(this));
	}
}
