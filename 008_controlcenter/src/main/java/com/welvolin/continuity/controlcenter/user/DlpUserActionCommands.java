/*
 * Builds the list of user commands offered for one user view. Each configured command is filtered
 * by the user's state and, if kept, given that user as its "user" parameter, which
 * AbstractUserActionCommand.getUser reads at execution. The same command instances are reused on
 * every call, and each call sets the parameter on them again.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class DlpUserActionCommands {

    private List<ActionCommand> userActionCommands;

    public void setUserActionCommands(List<ActionCommand> userActionCommands) {
        this.userActionCommands = userActionCommands;
    }

    public List<ActionCommand> getActionCommands(UserCompositeView userView) {

        List<ActionCommand> commands = new ArrayList();

        for ( ActionCommand command : userActionCommands ) {

            if (isAvailable(userView, command)) {
            
                command.addParameter("user", userView.getUser());
                commands.add(command);
            }
        }

        return commands;
    }

    private boolean isAvailable(UserCompositeView user, ActionCommand command) {
        List contextSpecificActions = Arrays.asList(new String[]{"activateUserCommand", "deactivateUserCommand", "exportEFSEncryptionKeyCommand"});

        if (!contextSpecificActions.contains(command.getId())) {
            return true;
        }

        // Other ids are always available. Activate shows only for inactive users and deactivate
        // only for active ones. Key export needs the user to be active, to have encryption enabled
        // and to have a stored last key hash.
        return "activateUserCommand".equals(command.getId()) && !user.isActive() ||
                "deactivateUserCommand".equals(command.getId()) && user.isActive() ||
                "exportEFSEncryptionKeyCommand".equals(command.getId()) && user.isActive() && user.isEncryptionEnabled() && user.hasLastEFSKeyHash();
    }
}
