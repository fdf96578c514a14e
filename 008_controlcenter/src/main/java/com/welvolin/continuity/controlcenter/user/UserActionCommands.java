/*
 * Builds the action list for one user view. From a copy of the injected commands it drops
 * activateUserCommand for an active user or deactivateUserCommand for an inactive one, then
 * attaches the view's user to each remaining command as the "user" parameter.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class UserActionCommands {
	private List<ActionCommand> userActionCommands;

	public void setUserActionCommands(List<ActionCommand> userActionCommands) {
		this.userActionCommands = userActionCommands;
	}

	public List<ActionCommand> getActionCommands(UserCompositeView userView) {
		// The copy leaves the injected list unchanged, but the command objects are shared, so the
		// user parameter set below stays on them.
		List<ActionCommand> commands = new ArrayList<ActionCommand>(userActionCommands);
		for(ActionCommand command : commands) {
			if(userView.isActive() && command.getId().equals("activateUserCommand")) {
				// Removing inside the loop works only because the break follows at once, ending
				// iteration before the iterator sees the change; only the first match is removed.
				commands.remove(command);
				break;
			}
			
			if(!userView.isActive() && command.getId().equals("deactivateUserCommand")) {
				commands.remove(command);
				break;
			}
		}
		for(ActionCommand command : commands) {
			command.addParameter("user", userView.getUser());
		}
		return commands;
	}	
	
	
}
