/*
 * Opens the user properties dialog for one user taken from the command parameters, passing along
 * the injected user service and security officer validator. Both setters must be called before
 * execution, since both values go straight into the dialog.
 */
package com.welvolin.continuity.controlcenter.view.user.properties;

import com.welvolin.continuity.controlcenter.util.ui.SecurityOfficerValidator;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.List;

import org.springframework.richclient.command.ActionCommand;

/**
 * Shows user properties dialog
 */
public class DisplayUserPropertiesCommand extends ActionCommand {
	private RemoteUserService userService;
	private SecurityOfficerValidator securityOfficerValidator;

	public DisplayUserPropertiesCommand() {
		super("displayUserPropertiesCommand");
	}

	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}

	public void setSecurityOfficerValidator(SecurityOfficerValidator securityOfficerValidator) {
		this.securityOfficerValidator = securityOfficerValidator;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doExecuteCommand() {
		// A "userProperties" list takes precedence over a single "user" entry, and only the first
		// user of that list is shown. An empty list, or neither key, opens no dialog.
		if (getParameters().containsKey("userProperties")) {
			List<User> users = (List<User>) getParameters().get("userProperties");
			if (!users.isEmpty()) {
				User user = users.get(0);
				showPropertiesForUser(user);
			}
		} else if (getParameters().containsKey("user")) {
    		User user = (User)getParameters().get("user");
    		showPropertiesForUser(user);
    	}
	}

	private void showPropertiesForUser(User user) {
    	UserPropertiesDialog dialog = new UserPropertiesDialog(securityOfficerValidator, userService, user.getId());
    	dialog.setCallingCommand(this);
    	dialog.showDialog();
    }
}
