/*
 * Lets the user signed in to the current server change the master key through a dialog. The
 * command names the security officer controller and the mode context controller, and gives a
 * ModeContext built from KeyPolicy.MANUAL as its context value. On execution it takes the current
 * server from the running application and looks up that server's user name through the remote user
 * service. It then puts the user's id into a model and shows a dialog that cannot be resized. Any
 * failure along the way is published as an ExceptionEvent and is not rethrown.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.key.ChangeMasterKeyDialog;
import com.welvolin.continuity.controlcenter.view.key.ChangeMasterKeyForm;
import com.welvolin.continuity.controlcenter.view.key.ChangeMasterKeyModel;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.richclient.application.Application;

/**
 * Command for changing the master key
 * 
 */
public class ChangeMasterKeyCommand extends ContextControllableActionCommand {

    /**
     * Looked up by the bean name "userService" while each instance is being constructed, so that
     * bean must already be available when the command is created.
     */
    private RemoteUserService userService =
            ApplicationContextUtils.getBean("userService", RemoteUserService.class);

    /**
     * Constructor
     */
    public ChangeMasterKeyCommand() {
        super("changeMasterKeyCommand");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSecurityControllerId() {
        return "securityOfficerController";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getContextControllerId() {
        return "modeContextController";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Context getContextControllerValue() {
        return new ModeContext(KeyPolicy.MANUAL);
    }

    /**
     * Show the change master key dialog
     */
    @Override
    protected void doExecuteCommand() {
        try {
            Server server = null;
            // Only a ControlCenterApplication can supply the current server. Any other Application
            // instance raises an exception that the catch below reports.
            if (Application.instance() instanceof ControlCenterApplication) {
                server = ((ControlCenterApplication)Application.instance()).getCurrentServer();
            } else {
                throw new Exception("Unable to get the current user information");
            }

            // If getCurrentServer gave null, or if the remote lookup fails, the exception thrown
            // here also ends in the catch below.
            User user = userService.retrieveUser(server.getUsername());
            if (user == null) {
                throw new Exception("Unable to get user information for " + server.getUsername());
            }

            ChangeMasterKeyModel model = new ChangeMasterKeyModel();
            model.setUserId(user.getId());

            ChangeMasterKeyForm form = new ChangeMasterKeyForm(model);
            ChangeMasterKeyDialog dialog = new ChangeMasterKeyDialog(form, this);
            dialog.setResizable(false);
            dialog.showDialog();

        } catch (Exception e) {
            // Every failure, including the two exceptions thrown above, is reported as an
            // ExceptionEvent, so no exception leaves this command.
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }
}
