/*
 * Base for user commands that report a context-controller id and value, so that a mode context can
 * govern them. It also carries the injected user service and reads the target user from the "user"
 * parameter. Each constructor sets only one of mode or key policy, and getContextControllerValue
 * turns whichever is set into a ModeContext.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

public abstract class AbstractUserContextControllableActionCommand extends ContextControllableActionCommand {

    protected RemoteUserService userService;
    private Mode mode;
    private KeyPolicy keyPolicy;

    public AbstractUserContextControllableActionCommand(Mode mode ) {
        this.mode = mode;
    }

    public AbstractUserContextControllableActionCommand(KeyPolicy keyPolicy) {
        this.keyPolicy = keyPolicy;
    }

    /**
     * Mode is checked first, so it wins if both fields were non-null. With both null, as when null
     * is passed to a constructor, an empty ModeContext is returned.
     */
    public Context getContextControllerValue() {
        if ( mode != null ) {
            return new ModeContext( mode );
        } else if ( keyPolicy != null ) {
            return new ModeContext( keyPolicy );
        }
        return new ModeContext();
    }

    public String getContextControllerId() {
        return "modeContextController";
    }

    public void setUserService( RemoteUserService userService ) {
        this.userService = userService;
    }

    User getUser() {
        return (User)getParameter("user");
    }
}
