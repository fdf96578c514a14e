/*
 * Opens a user dialog that shows the password panel for the parameter user, with the group list
 * limited to that user's own group. Its context value ties the command to standalone mode. After
 * showDialog returns, it publishes a UserManagementChangeEvent.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.view.user.UserDialog;
import com.welvolin.continuity.controlcenter.view.user.UserForm;
import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;
import com.welvolin.continuity.controlcenter.view.user.UserModel;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;

import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.application.Application;

public class ChangePasswordUserCommand extends AbstractUserContextControllableActionCommand {

    public ChangePasswordUserCommand() {
        super(Mode.STANDALONE);
    }

    protected void doExecuteCommand() {

        List<Group> groups = new ArrayList();
        groups.add(getUser().getGroup());
        UserModel model = new UserModel(getUser());
        UserForm form = new UserForm(model, groups);

        // Administrators get a form built with the "administratorForm" id instead, and their model
        // is flagged as administrator.
        if (getUser().isAdministrator()) {
            form = new UserForm(model, groups, "administratorForm");
            model.setAdministrator(true);
        }

        // Detail, quota and policy panels are hidden on both form variants, so the password panel
        // is the only one of these four that is shown.
        form.setShowDetailsPanel(false);
        form.setShowPasswordPanel(true);
        form.setShowQuotaPanel(false);
        form.setShowPolicyPanel(false);

        UserDialog dialog = new UserDialog(form, this);
        dialog.showDialog();

        Application.instance().getApplicationContext().publishEvent(
                new UserManagementChangeEvent(this));
    }
}
