/*
 * Mirrors activation: marks the parameter user inactive, sends the status change to the server,
 * reads the user back by id and publishes a UserManagementChangeEvent.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.core.domain.User;

import org.springframework.richclient.application.Application;

public class DeactivateUserCommand extends AbstractUserActionCommand {

    @Override
    protected void doExecuteCommand() {
        User user = getUser();
        user.setActive( false );
        // If updateAccountStatus throws, the exception leaves the method and no event is
        // published.
        userService.updateAccountStatus( user );

        user = userService.retrieveUser( user.getId() );
        Application.instance().getApplicationContext().publishEvent(
                new UserManagementChangeEvent(this));
    }
}
