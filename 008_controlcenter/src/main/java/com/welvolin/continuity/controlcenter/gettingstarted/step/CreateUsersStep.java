/*
 * Getting-started step that is complete once the remote user service counts at least one
 * non-administrative user.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.richclient.command.ActionCommand;

public class CreateUsersStep extends AbstractStep {
	
	private RemoteUserService userService;

	public CreateUsersStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public String getId() {
		return "createUsersStep";
	}

	public boolean isStepComplete() {
		// A count of zero means only administrative accounts exist, which keeps the step
		// incomplete.
		long userCount = userService.countNonAdministrativeUsers();
		return userCount > 0;
	}

}
