/*
 * Getting-started step, able to carry several action commands, that is complete once the remote
 * user service counts at least one non-administrative user.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.richclient.command.ActionCommand;

public class InstallUsersStep extends AbstractStep {
	
	private RemoteUserService userService;

	/**
	 * The base constructor rejects an empty list, and more than one command without an id.
	 */
	public InstallUsersStep(ActionCommand... actionCommands) {
		super(actionCommands);
	}

	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public String getId() {
		return "installUsersStep";
	}

	public boolean isStepComplete() {
		long userCount = userService.countNonAdministrativeUsers();
		return userCount > 0;
	}

}
