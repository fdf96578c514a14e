/*
 * Removes the parameter user from the server after a confirmation dialog whose title and message
 * are built from the user's distinguished name. Removal happens only in the dialog's confirm
 * callback, and a failed removal is published as an ExceptionEvent instead of propagating.
 */
package com.welvolin.continuity.controlcenter.user;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.UserManagementChangeEvent;

import java.awt.Dimension;

import org.springframework.richclient.application.Application;

public class DeleteUserCommand extends AbstractUserActionCommand {

    public DeleteUserCommand() {
    }

    protected void doExecuteCommand() {

        String dn = getUser().getDistinguishedName();
        Object[] vars = new Object[]{dn};
        String title = ViewUtil.getMessage("userForm.confirmDelete.title", vars);
        String message = ViewUtil.getMessage("userForm.confirmDelete.message", vars);

        ControlCenterConfirmationDialog dlg =
                new ControlCenterConfirmationDialog(title, message) {

                    // Dialog size is fixed at 450 by 80, the same as for clearing an account.
                    @Override
                    protected Dimension getPreferredSize() {
                        return new Dimension(450, 80);
                    }

                    @Override
                    protected void onConfirm() {
                        try {
                            userService.remove(getUser());
                        } catch (Exception e) {
                            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                        }
                    }
                };
        // The change event is published from doExecuteCommand after showDialog returns, not from
        // onConfirm, so it does not depend on the removal's outcome.
        dlg.showDialog();

        Application.instance().getApplicationContext().publishEvent(
                new UserManagementChangeEvent(this));
    }
}
