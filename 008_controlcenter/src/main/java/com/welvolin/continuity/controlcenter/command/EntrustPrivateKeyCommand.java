/*
 * Opens a dialog through which the logged-in user entrusts their private key to group
 * administrators. Execution takes the current server from the running ControlCenterApplication,
 * looks up the User by that server's username through the user-service bean fetched at
 * construction, then shows an EntrustPrivateKeyDialog around a form built from that user and the
 * candidate administrators. Any failure is published as an ExceptionEvent. The command uses the
 * "securityOfficerController" security controller and a KeyPolicy.MANUAL mode context.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.key.EntrustPrivateKeyDialog;
import com.welvolin.continuity.controlcenter.view.key.EntrustPrivateKeyForm;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.richclient.application.Application;

/**
 * Command for entrusting the current user's private key to group administrators.
 */
public class EntrustPrivateKeyCommand extends ContextControllableActionCommand {    
    private RemoteUserService userService;
    
    public EntrustPrivateKeyCommand() {
        super("entrustPrivateKeyCommand");
        // The bean is fetched in the constructor, so the Spring application context must already
        // be available when the command is created.
        userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
    }
    
    public @Override String getSecurityControllerId() {
        return "securityOfficerController";
    }

    public @Override String getContextControllerId() {
        return "modeContextController";
    }

    /**
     * Using the context defined in ModeContext
     * 
     * @see ModeContext
     */
    public @Override Context getContextControllerValue() {
        return new ModeContext(KeyPolicy.MANUAL);
    }
    
    protected @Override void doExecuteCommand() {
        try {
            Server server = null;
            // The current server can only be read from a ControlCenterApplication; any other
            // application instance throws, and the catch block publishes the error.
            if(Application.instance() instanceof ControlCenterApplication) {
                server = ((ControlCenterApplication)Application.instance()).getCurrentServer();
            }
            else {
                throw new Exception("Unable to get the current user information");
            }
            
            User user = userService.retrieveUser(server.getUsername());
            // A missing user stops execution before any dialog is built, and the message names the
            // username that failed.
            if(user == null) {
                throw new Exception("Unable to get user information for " + server.getUsername());
            }
             
            //Create a form to entrust the private key
            EntrustPrivateKeyForm form = new EntrustPrivateKeyForm(new UserCompositeView(user), retrieveAdministrators());
            EntrustPrivateKeyDialog dialog = new EntrustPrivateKeyDialog(form, this);
            dialog.setResizable(false);
            dialog.showDialog();
        }
        catch(Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
     
    }
    
    /**
     * Gathers every administrator of every group and skips system administrators. Users are not
     * deduplicated, so someone who administers groups A and B appears twice, and a sysadmin of A
     * is left out.
     */
    private List<UserCompositeView> retrieveAdministrators() {
        List<UserCompositeView> users = new ArrayList<UserCompositeView>();
        
        Collection values = userService.retrieveGroups();
        for(Object o : values) {
            // Each element of the returned collection is cast to Group; any other type throws
            // ClassCastException, which doExecuteCommand's catch publishes.
            Group group = (Group)o;

            for(User user : group.getAdministrators()) {
                if(!user.isSysAdmin()) {
                    users.add(new UserCompositeView(user));
                }
            }
        }
        return users;
    }
}
