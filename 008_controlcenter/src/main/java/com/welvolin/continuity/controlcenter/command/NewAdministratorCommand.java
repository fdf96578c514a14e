/*
 * Opens a user dialog for creating an administrator and announces the result. doExecuteCommand
 * fetches the group with id 1 and preassigns it to a new User, wrapped in a UserModel flagged as
 * administrator. It shows a UserForm limited to that one group, with the group, quota and policy
 * sections hidden. A NewObjectEvent with the model's user is published only when the dialog
 * reports it finished, so cancelling publishes nothing. Any exception is published as an
 * ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.NewObjectEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.user.UserDialog;
import com.welvolin.continuity.controlcenter.view.user.UserForm;
import com.welvolin.continuity.controlcenter.view.user.UserModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.command.ActionCommand;

public class NewAdministratorCommand extends ActionCommand {

    private RemoteUserService userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);

    public NewAdministratorCommand() {
        super("newAdministratorCommand");
    }

    @Override
    public String getSecurityControllerId() {
        // Ties the command to the security controller registered under this id.
        return "adminController";
    }

    @Override
    protected void doExecuteCommand() {
        try {
            // The new user is placed in the administrators group (id 1)
            Group group = userService.retrieveGroup(1);
            // The form receives only this one group, so no other group can be chosen.
            List<Group> groups = new ArrayList<Group>();
            groups.add(group);

            User user = new User();
            user.setGroup(group);
            UserModel model = new UserModel(user);
            model.setAdministrator(true);

            UserForm form = new UserForm(model, groups, "administratorForm");
            form.setShowGroup(false);
            form.setShowQuotaPanel(false);
            form.setShowPolicyPanel(false);

            UserDialog dialog = new UserDialog(form, this);
            dialog.showDialog();
            if (dialog.isFinishedCalled()) {
                // Publish new administrator event
                NewObjectEvent event = new NewObjectEvent(model.getUser());
                ApplicationContextUtils.publishEvent(event);
            }

        }
        catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }
}
