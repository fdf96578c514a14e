/*
 * Requires adminController and, through the mode context controller, a ModeContext of
 * ServerMode.PRIMARY. It deletes the group in the current selection after the user confirms. Only
 * a GroupCompositeView selection opens the confirmation dialog, whose localized title and message
 * both include the group's display name. Confirming removes the group through the remote user
 * service and then publishes a DeleteObjectEvent for the view. A failure is published as an
 * ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.DeleteObjectEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.awt.Dimension;

/**
 * Command for deleting a group
 * 
 * 
 */
public class DeleteGroupCommand extends ContextControllableActionCommand {
    private RemoteUserService userService;
    private CurrentObjectSelector selector;

    /**
     * Constructor
     */
    public DeleteGroupCommand(RemoteUserService service, CurrentObjectSelector selector) {
        super("deleteGroupCommand");
        userService = service;
        this.selector = selector;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }

    public RemoteUserService getUserService() {
        return userService;
    }

    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    public void setSelector(CurrentObjectSelector selector) {
        this.selector = selector;
    }

    public CurrentObjectSelector getSelector() {
        return selector;
    }

    /**
     * Prompt the user if they really want to delete the current object selection
     */
    protected void doExecuteCommand() {
        // Any other value, including null or a list, skips the block below, and the command does
        // nothing.
        Object value = selector.retrieveCurrent();

        // Handle delete group view
        if (value instanceof GroupCompositeView) {
            final GroupCompositeView view = (GroupCompositeView)value;
            // The display name is the only substitution argument for both the title key and the
            // message key.
            Object[] vars = {
                    view.getGroup().getDisplayName()
            };

            String title = ViewUtil.getMessage("groupForm.confirmDelete.title", vars);
            String message = ViewUtil.getMessage("groupForm.confirmDelete.message", vars);

            ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(title, message) {
                @Override
                protected Dimension getPreferredSize() {
                    // The confirmation dialog gets a fixed preferred size of 420 by 120 pixels.
                    return new Dimension(420, 120);
                }

                @Override
                protected void onConfirm() {
                    try {
                        // getUserService() is read only when the user confirms. A service replaced
                        // through setUserService while the dialog is open is therefore the one
                        // that gets used.
                        getUserService().remove(view.getGroup());
                        // Published only after remove returns normally. A failed removal publishes
                        // just the ExceptionEvent, so views keep the group.
                        ApplicationContextUtils.publishEvent(new DeleteObjectEvent(view));
                    } catch (Exception e) {
                        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
                    }
                }
            };

            dlg.showDialog();
            return;
        }
    }

    @Override
    public String getContextControllerId() {
        return "modeContextController";
    }

    @Override
    public Context getContextControllerValue() {
        // Each call builds a new ModeContext rather than reusing one instance.
        return new ModeContext(ServerMode.PRIMARY);
    }

}
