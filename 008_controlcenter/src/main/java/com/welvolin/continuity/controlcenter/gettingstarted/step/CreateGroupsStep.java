/*
 * Getting-started step that is complete once the remote user service reports more than one active
 * group; its post-processing hook does nothing, so running its command triggers no follow-up.
 */
package com.welvolin.continuity.controlcenter.gettingstarted.step;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class CreateGroupsStep extends AbstractStep implements StepPostProcessor {
	
	private RemoteUserService userService;

	public CreateGroupsStep(ActionCommand actionCommand) {
		super(actionCommand);
	}
	
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}
	
	public void postProcess(StepOutcome stepOutcome) {
		// No post-processing needed.
	}

	public String getId() {
		return "createGroupsStep";
	}
	
	public boolean isStepComplete() {
		List<Group> groups = new ArrayList<Group>(userService.retrieveActiveGroups());
		// A single group still reads as incomplete: a size of 1 gives false, and a size of 2 gives
		// true.
		if (groups.size() > 1) {
			return true;
		}
		return false;
	}

}
