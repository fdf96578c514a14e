/*
 * Shows a static dialog for one message id: each execution builds a fresh message dialog from two
 * localized entries derived from that id. Execution is guarded by the admin security controller.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterMessageDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import org.springframework.richclient.command.ActionCommand;

/**
 * Display a static message.
 */
public class DisplayMessageCommand extends ActionCommand {

    private String messageId;

    public DisplayMessageCommand(String messageId) {
        // The command id is derived from the message id, so each distinct message becomes its own
        // command.
        super("displayMessageDialogCommand." + messageId);
        this.messageId = messageId;
    }

    @Override
    protected void doExecuteCommand() {
        // Title and body come from the keys "<messageId>.title" and "<messageId>.description".
        String title = ViewUtil.getMessage(messageId + ".title");
        String message = ViewUtil.getMessage(messageId + ".description");
        ControlCenterMessageDialog messageDialog = new ControlCenterMessageDialog(title, message);
        messageDialog.showDialog();
    }

    @Override
    public String getSecurityControllerId() {
        return "adminController";
    }
}
