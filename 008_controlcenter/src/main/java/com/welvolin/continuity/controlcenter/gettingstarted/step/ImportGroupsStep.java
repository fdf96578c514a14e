/*
 * Getting-started step that is complete once the remote user service returns more than one group,
 * counting all groups rather than only the active ones used by CreateGroupsStep.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class ImportGroupsStep extends AbstractStep {
	
	private RemoteUserService userService;

	public ImportGroupsStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public String getId() {
		return "importGroupsStep";
	}
	
	public boolean isStepComplete() {
		List<Group> groups = new ArrayList<Group>(userService.retrieveGroups());
		// With only one group the step stays incomplete: a size of 1 returns false.
		if (groups.size() > 1) {
			return true;
		}
		return false;
	}

}
