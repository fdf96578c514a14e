/*
 * Marks the parameter user active and sends the status change to the server. It then reads the
 * user back by id and publishes a UserManagementChangeEvent.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.core.domain.User;

import org.springframework.richclient.application.Application;

public class ActivateUserCommand extends AbstractUserActionCommand {

    protected void doExecuteCommand() {
        User user = getUser();
        user.setActive( true );
        userService.updateAccountStatus( user );

        user = userService.retrieveUser( user.getId() );
        Application.instance().getApplicationContext().publishEvent(
                new UserManagementChangeEvent(this));
    }
}
