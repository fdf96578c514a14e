/*
 * Opens the server configuration import dialog, fixed in size and with this command as its caller;
 * unlike the user container commands, it declares no context controller.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.offlinebackup.ImportServerConfigDialog;

import org.springframework.richclient.command.support.ApplicationWindowAwareCommand;

public class ImportServerConfigCommand extends ApplicationWindowAwareCommand
{
    @Override
    protected void doExecuteCommand()
    {
        ImportServerConfigDialog dialog = new ImportServerConfigDialog();
        dialog.setCallingCommand(this);
        dialog.setResizable(false);
        dialog.showDialog();
    }
}
