/*
 * Base for commands that act on one user. The user comes from the command's "user" parameter,
 * which DlpUserActionCommands sets, and server calls go through the injected RemoteUserService.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.richclient.command.ActionCommand;

public abstract class AbstractUserActionCommand extends ActionCommand {

    /**
     * Must be injected before execution, because subclasses call it without a null check.
     */
    protected RemoteUserService userService;

    protected AbstractUserActionCommand() {
    }

    protected AbstractUserActionCommand(String commandId) {
        super(commandId);
    }

    /**
     * Casts the "user" parameter on each call, so subclasses read the user as set at that moment.
     */
    protected User getUser() {
        return (User)getParameter("user");
    }

    public void setUserService( RemoteUserService userService ) {
        this.userService = userService;
    }
}
